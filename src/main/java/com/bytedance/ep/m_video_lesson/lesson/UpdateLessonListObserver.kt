/*
 * Collects the domain's updateLessonListFlow into an UpdateLessonListCollector for the fragment
 * and suspends while that flow runs. If the proxy check reports the call as supported, observe
 * returns without collecting.
 */
package com.bytedance.ep.m_video_lesson.lesson

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

internal class UpdateLessonListObserver (private val fragment: HorizontalOutlineFragment) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    suspend fun observe() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19711).isSupported) return
        fragment.domain.updateLessonListFlow.collect(UpdateLessonListCollector(fragment))
    }
}
