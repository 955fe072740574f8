/*
 * Shows the main feed as a two-column staggered grid. It uses the same argument bundle and
 * recorder lookup as the linear feed, but has its own loading animation and placeholder.
 * initRecyclerView installs the grid layout manager and SpacingItemDecoration, which spaces only
 * FeedMarker holders according to their column. onCreateDependency also registers the hosting
 * activity as IDetailPageController when the activity implements it. After each load,
 * onLoadSuccess switches the list height between wrap-content and match-parent, depending on
 * whether data arrived with an empty item list.
 */
package com.bytedance.ep.m_feed.view

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.i_detail.common.IDetailPageController
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.m_feed.base.BaseFeedListFragment
import com.bytedance.ep.m_feed.page.FeedMarker
import com.bytedance.ep.m_feed.page.FeedPageHost
import com.bytedance.ep.m_feed.utils.RecommendStayTimeRecorder
import com.bytedance.ep.m_feed.view.widget.LoadingStateView
import com.bytedance.ep.m_feed.viewmodel.FeedViewModel
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.compat.StaggeredGridLayoutManagerCompat
import com.bytedance.ep.uikit.widget.loading.LoadingView2

class FeedStaggeredListFragment : BaseFeedListFragment<FeedViewModel>() {

    /**
     * Six items, which is three rows of the two-column grid.
     */
    override var preloadCount: Int = 3 * 2

    private val recommendStayTimeRecorder: RecommendStayTimeRecorder? by lazy {
        requireArguments().getSerializable("recommend_stay_time_recorder") as? RecommendStayTimeRecorder
    }

    /**
     * Null unless the hosting activity implements IDetailPageController; it is resolved once, on
     * first access.
     */
    private val detailPageController: IDetailPageController? by lazy {
        requireActivity() as? IDetailPageController
    }

    override fun createViewModel(): FeedViewModel {
        return FeedViewModel(channelId)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView.run {
            layoutManager = StaggeredGridLayoutManagerCompat(2, RecyclerView.VERTICAL).apply {
                // GAP_HANDLING_NONE keeps the layout manager from moving items between spans to
                // fill gaps.
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
            }
            addItemDecoration(SpacingItemDecoration())
        }
    }

    override fun fpsSceneName(): String {
        return "fps_scene_main_feed_staggered"
    }

    override fun onCreateDependency(): DependencyContainer {
        return DependencyContainer().also {
            it.register(FeedPageHost::class.java, this)
            recommendStayTimeRecorder?.let { tracker ->
                it.register(RecommendStayTimeRecorder::class.java, tracker)
            }
            detailPageController?.let { controller ->
                it.register(IDetailPageController::class.java, controller)
            }
        }
    }

    override fun provideLoadingView(): LoadingView2 {
        return LoadingStateView(requireContext()).apply {
            findViewById<LottieAnimationView>(FeedResIds.FeedIds.loadingAnimation).apply {
                setAnimation("lottie/home_page_framework/staggered/home_framework_full.json")
                imageAssetsFolder = "lottie/home_page_framework/staggered/images"
            }
            findViewById<ImageView>(FeedResIds.FeedIds.loadingPlaceholder)
                .setImageResource(FeedResIds.FeedDrawableIds.staggeredLoadingPlaceholder)
        }
    }

    override fun onLoadSuccess(hasData: Boolean, fromCache: Boolean) {
        super.onLoadSuccess(hasData, fromCache)
        // When hasData is true but the item list is null or empty, the list wraps its content.
        // Every other outcome restores match-parent, and that branch changes the height only when
        // it is not already match-parent, which avoids an extra layout update.
        if (hasData && viewModel.items.isNullOrEmpty()) {
            recyclerView.updateLayoutParams<ViewGroup.LayoutParams> {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        } else if (recyclerView.layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            recyclerView.updateLayoutParams<ViewGroup.LayoutParams> {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    class SpacingItemDecoration internal constructor() : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)

            val holder = parent.getChildViewHolder(view)
            val layoutParams = view.layoutParams

            val padding = ResourceUtils.dpToPxInt(16)
            val grid = ResourceUtils.dpToPxInt(8)

            // Only FeedMarker holders in a staggered layout get offsets. Any other item keeps
            // whatever super set.
            if (holder is FeedMarker && layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                // spanIndex is the column, 0 or 1. Column 0 gets 16dp on the outer left and 4dp on
                // the inner right, and column 1 gets the reverse, so the gap between columns adds
                // up to 8dp, the same as the top spacing. For example, with grid at 24px, each
                // inner side gets 24 / 2.0 = 12px.
                val position = layoutParams.spanIndex
                outRect.top = grid

                if (position % 2 == 0) {
                    outRect.left = padding
                    outRect.right = (grid / 2.0).toInt()
                } else {
                    outRect.left = (grid / 2.0).toInt()
                    outRect.right = padding
                }
            }
        }
    }

    companion object {
        fun newInstance(
            channelId: Int,
            channelName: String,
            logPageName: String,
            evenPageName: String,
            recommendStayTimeRecorder: RecommendStayTimeRecorder?
        ): FeedStaggeredListFragment {
            // Uses the same argument keys as FeedListFragment.newInstance.
            return Bundle().apply {
                putInt("channel_id", channelId)
                putString("channel_name", channelName)
                putString("log_page_name", logPageName)
                putString("log_event_page_name", evenPageName)
                putSerializable("recommend_stay_time_recorder", recommendStayTimeRecorder)
            }.let {
                FeedStaggeredListFragment().apply {
                    arguments = it
                }
            }
        }
    }
}
