/*
 * Shows a mixed lesson list that opens at the category passed in the fragment arguments and then
 * pages outward from it. The first request is anchored at that category's unit id. Later forward
 * or backward pages send only the matching cursor from the shared play-lesson state. The loading
 * view stays up from view setup until the first async load succeeds, and a locate-entrance check
 * runs shortly after that first load finishes.
 */
package com.bytedance.ep.m_video_lesson.category.fragment.pagelist

import android.view.View

import com.bytedance.ep.m_video_lesson.category.model.PageType
import com.bytedance.ep.m_video_lesson.category.model.intent.ILessonIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.ILessonRequestIntent
import com.bytedance.ep.m_video_lesson.category.model.intent.PageLoadLessonsAnchorUnitIntent
import com.bytedance.ep.m_video_lesson.category.model.state.VideoLessonState
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit
import com.bytedance.ep.rpc_idl.model.ep.service_common.ListDirection
import com.bytedance.ep.utils.view.show

internal class AnchorCategoryLessonMixedFragment : VideoLessonMixedPageListFragment() {
    override fun belongTo(): PageType = PageType.AnchorCategoryPage
    override fun executeInitLoadTaskMode(): Int = -1
    override val canScrollToAnchor: Boolean = false

    /**
     * Returns null when the arguments are missing or the "select_category" entry is not a
     * LessonUnit; the initial request then goes out with no anchor.
     */
    private fun getCategory() : LessonUnit? = arguments?.getSerializable("select_category") as? LessonUnit

    override fun initView(view: View?) {
        super.initView(view)
        binding.loadingView.showLoading()
    }

    override fun createAsyncInitLoadIntent(initState: VideoLessonState): ILessonIntent {
        return PageLoadLessonsAnchorUnitIntent(
            courseId = categoryDomain.courseStateFlow.value.courseId,
            isInitRequest = true,
            courseVersion = categoryDomain.courseStateFlow.value.courseVersion,
            anchorId = getCategory()?.unitIdStr
        )
    }

    override fun pageLoadIntent(direction: ListDirection): ILessonRequestIntent {
        // Pages after the first drop the anchor and follow the stored cursor: Forward takes
        // forwardCursor, and any other direction takes backwardCursor.
        return PageLoadLessonsAnchorUnitIntent(
            courseId = categoryDomain.courseStateFlow.value.courseId,
            direction = direction,
            cursor = (if (direction == ListDirection.Forward) state.forwardCursor else state.backwardCursor),
            courseVersion = categoryDomain.courseStateFlow.value.courseVersion,
            anchorId = null
        )
    }

    override suspend fun onLoadSuccess(state: VideoLessonState, fromAsyncInit: Boolean) {
        // Only the initial async load reveals the list and clears the loading shown in initView;
        // later page loads leave both views as they are.
        if (fromAsyncInit) {
            recyclerView.show()
            binding.loadingView.hideLoading()
        }
        super.onLoadSuccess(state, fromAsyncInit)
    }

    override val state: VideoLessonState
        get() = categoryDomain.playLessonState

    override fun finishLoadOrRefresh(
        fromFirst: Boolean,
        fromAsyncInit: Boolean,
        newCount: Int,
        direction: ListDirection?,
        openToUser: Boolean,
        hasMore: Boolean
    ) {
        super.finishLoadOrRefresh(
            fromFirst,
            fromAsyncInit,
            newCount,
            direction,
            openToUser,
            hasMore
        )
        if (fromFirst && fromAsyncInit) {
            // Runs only after the first page of the async initial load, posted to fire 500 ms
            // later on the RecyclerView's animation timeline rather than immediately.
            recyclerView.postOnAnimationDelayed({
                checkLocateEntranceShown()
            }, 500)
        }
    }
}
