/*
 * Handle for one screen-share guide animation, driven through GestureGuideImpl.
 */
package com.bytedance.ep.m_classroom.mask

interface ScreenShareGuide {
    fun show()
    fun close()
    fun remove()
    fun isLottieShowing(): Boolean
}
