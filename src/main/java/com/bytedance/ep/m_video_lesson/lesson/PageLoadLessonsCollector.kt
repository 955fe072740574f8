/*
 * Pushes each paged-load state into the fragment's horizontal list.
 */
package com.bytedance.ep.m_video_lesson.lesson

import com.bytedance.ep.basebusiness.mvi.IState
import com.bytedance.ep.m_video_lesson.category.model.state.VideoLessonState
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.coroutines.flow.FlowCollector

internal class PageLoadLessonsCollector(private val fragment: HorizontalOutlineFragment): FlowCollector<IState> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override suspend fun emit(value: IState) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 19723).isSupported) return
        // A value that is not a VideoLessonState is not dropped. The list is refreshed from the
        // domain's current lessonState() instead, so every emission triggers an update.
        fragment.updateHorizontalList((value as? VideoLessonState) ?: fragment.domain.lessonState())
    }
}
