/*
 * Forwards each lesson-list update from the domain's flow to the fragment's allLessonsRefresh.
 */
package com.bytedance.ep.m_video_lesson.lesson

import com.bytedance.ep.basebusiness.mvi.IState
import com.bytedance.ep.m_video_lesson.category.model.state.UpdateLessonListUiState
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.coroutines.flow.FlowCollector

internal class UpdateLessonListCollector(private val fragment: HorizontalOutlineFragment): FlowCollector<IState> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override suspend fun emit(value: IState) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 19709).isSupported) return
        // The unchecked cast throws ClassCastException if the flow emits any other IState, which
        // ends the collection.
        fragment.allLessonsRefresh(value as UpdateLessonListUiState)
    }
}
