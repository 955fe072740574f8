/*
 * Adds one Boolean query, isResizeEnabled, to the i listener.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture

import com.ss.android.videoshop.api.i

interface ResizeGestureListener : i {
    fun isResizeEnabled(): Boolean
}
