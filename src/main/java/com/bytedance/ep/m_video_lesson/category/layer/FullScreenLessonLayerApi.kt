/*
 * Lets other code ask whether the full-screen lesson catalog layer is showing.
 */
package com.bytedance.ep.m_video_lesson.category.layer

import com.ss.android.videoshop.api.i

interface FullScreenLessonLayerApi : i {
    val isActive: Boolean
}
