/*
 * Extension helpers over Context and b_2 that read flags from state providers and values from the
 * objects returned by T() and V(). Each nullable lookup chain ends in false when any step is null,
 * so callers get a plain Boolean without null checks.
 */
package com.bytedance.ep.m_video_lesson.video.layer.util

import android.content.Context
import com.bytedance.ep.m_video.entity.canPlayNext
import com.bytedance.ep.m_video.entity.courseId
import com.bytedance.ep.m_video.entity.lessonId
import com.bytedance.ep.m_video_lesson.video.layer.quick_look.QuickLookStateProvider
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolbarStateProvider
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.e.a.b_2

fun Context.isQuickLookShowing(): Boolean {
    // Looks up the VideoContext for this Context and asks its QuickLookStateProvider. A null
    // context, a null r() result or a null provider all give false.
    return VideoContext.a(this)?.r()?.a(QuickLookStateProvider::class.java)?.isVisible() ?: false
}

fun b_2.isQuickLookShowing(): Boolean {
    return this.a(QuickLookStateProvider::class.java)?.isVisible() ?: false
}

val b_2.videoContext: VideoContext
    get() = VideoContext.a(this.S())

val b_2.isVideoPlaying: Boolean
    get() = this.T().canPlayNext

val b_2.durationMs: Long
    get() = this.T().lessonId

val b_2.progressMs: Long
    get() = this.T().courseId

fun b_2.isAutoPlayEnabled(): Boolean {
    return this.V()?.j() ?: false
}

fun Context.isToolbarShowing(): Boolean {
    // Uses the same lookup pattern as isQuickLookShowing, but returns the isMuted() value of
    // ToolbarStateProvider.
    return VideoContext.a(this)?.r()?.a(ToolbarStateProvider::class.java)?.isMuted() ?: false
}
