/*
 * Returns the current screen orientation on request.
 */
package com.bytedance.ep.m_video_lesson.category.listing

import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation

interface ScreenOrientationProvider {
    fun screenOrientation(): ScreenOrientation
}
