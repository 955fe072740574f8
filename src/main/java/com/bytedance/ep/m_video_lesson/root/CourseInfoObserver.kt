/*
 * Collects the category's course-state flow with a new CourseInfoCollector bound to the activity.
 * Because collect suspends while the flow keeps emitting, the calling coroutine stays inside
 * observe.
 */
package com.bytedance.ep.m_video_lesson.root

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class CourseInfoObserver(private val activity: VideoLessonActivity) {

    suspend fun observe(){
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20706).isSupported) {
            return
        }

        activity.category.observeCourseState()
                .collect(CourseInfoCollector(activity))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
