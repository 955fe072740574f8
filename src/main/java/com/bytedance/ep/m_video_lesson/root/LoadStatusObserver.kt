/*
 * Collects the category's load-state flow with a new LoadStatusCollector bound to the activity.
 * Because collect suspends while the flow keeps emitting, the calling coroutine stays inside
 * observe.
 */
package com.bytedance.ep.m_video_lesson.root

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class LoadStatusObserver(private val activity: VideoLessonActivity) {

    suspend fun observe(){
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20714).isSupported) {
            return
        }

        activity.category.observeLoadState()
                .collect(LoadStatusCollector(activity))
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
