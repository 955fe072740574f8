/*
 * Lets list item holders close their hosting dialog without knowing its concrete type.
 */
package com.bytedance.ep.m_video_lesson.panel

interface DismissableDialog {
    fun dismissDialog()
}
