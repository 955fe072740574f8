/*
 * Reacts to component-interoperation states from the fragment's domain. It tells every registered
 * open-all observer whether the all-lessons page is now visible. When that page closes, it
 * rebuilds the horizontal lesson list from the domain's current lesson state, with load-more flags
 * for both directions.
 */
package com.bytedance.ep.m_video_lesson.lesson

import com.bytedance.ep.basebusiness.mvi.IState
import com.bytedance.ep.m_video_lesson.category.model.state.ComponentInteroperationState
import com.bytedance.ep.m_video_lesson.category.model.state.HorizontalLocalRefreshState
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.coroutines.flow.FlowCollector

internal class ComponentInteroperationCollector(private val fragment: HorizontalOutlineFragment) : FlowCollector<IState> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override suspend fun emit(value: IState) {
        if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 19716).isSupported) return
        // The cast throws on any other IState. A null openAllLessonPage means there is nothing to
        // report, so both the observer calls and the refresh are skipped.
        val openAllLessonPage = (value as ComponentInteroperationState).openAllLessonPage ?: return
        fragment.openAllObserver.forEach {
            it.onVisibilityChanged(openAllLessonPage)
        }
        // The list is refreshed only on close, so it reflects the lesson state as it stands once
        // the full page is gone.
        if (!openAllLessonPage) {
            val horizontalList = fragment.domain.getLessonState().allLessons
            // A cursor still at 0 counts as having more to load.
            val forwardCursor = fragment.domain.getLessonState().forwardCursor
            // Example: cursor 0 with hasMore false still gives true, while cursor 5 with hasMore
            // false gives false.
            val hasMoreForward = (forwardCursor.cursor == 0L) || (forwardCursor.hasMore)
            val backwardCursor = fragment.domain.getLessonState().backwardCursor
            val hasMoreBackward = (backwardCursor.cursor == 0L) || (backwardCursor.hasMore)
            fragment.updateHorizontalList(HorizontalLocalRefreshState(horizontalList, hasMoreForward, hasMoreBackward))
        }
    }
}
