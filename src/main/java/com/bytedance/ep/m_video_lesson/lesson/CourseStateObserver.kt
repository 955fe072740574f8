/*
 * Routes every value of the domain's course-state flow to a VideoCourseStateCollector for the
 * fragment. observe suspends while that collection runs, so code after it in the same coroutine
 * waits until the flow ends.
 */
package com.bytedance.ep.m_video_lesson.lesson

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class CourseStateObserver (private val fragment: HorizontalOutlineFragment) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    suspend fun observe() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19704).isSupported) return
        fragment.domain.courseStateFlow.collect(VideoCourseStateCollector(fragment))
    }
}
