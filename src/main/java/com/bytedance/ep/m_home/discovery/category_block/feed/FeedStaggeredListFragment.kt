/*
 * Shows one channel's feed as a two-column staggered grid backed by a FeedViewModel built from the
 * parent and channel ids. newInstance packs those ids, titles and the log page name into the
 * arguments. When the list is set up, initRecyclerView installs a two-span vertical layout manager
 * and the spacing decoration. onCreateDependency fills a container with this page, the stay-time
 * timer and, if the host activity provides it, a detail page controller. After each load,
 * onLoadSuccess switches the list between wrap-content and match-parent height depending on
 * whether a refresh came back empty.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.utils.ElapsedTimer
import com.bytedance.ep.i_detail.common.IDetailPageController
import com.bytedance.ep.m_home.common.loading.SkeletonLoadingView
import com.bytedance.ep.m_home.common.page.PageInfoProvider
import com.bytedance.ep.m_home.discovery.category_block.feed.utils.FeedMarker
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.compat.StaggeredGridLayoutManagerCompat
import com.bytedance.ep.uikit.widget.loading.LoadingView2

/**
 * 双列瀑布流频道信息流页面
 */
class FeedStaggeredListFragment : BaseFeedListFragment<FeedViewModel>() {

    override var preloadCount : Int = 6

    companion object {
        /**
         * Stores every value under a fixed string key, and the nullable strings are put in as
         * given, nulls included.
         */
        fun newInstance(
            parentChannelId: Int,
            channelId: Int,
            channelTitle: String?,
            channelName: String?,
            logEventPageName: String?,
        ): FeedStaggeredListFragment {
            val f = FeedStaggeredListFragment()
            val args = Bundle()
            args.putInt("parent_channel_id", parentChannelId)
            args.putInt("channel_id", channelId)
            args.putString("channel_title", channelTitle)
            args.putString("channel_name", channelName)
            args.putString("log_event_page_name", logEventPageName)
            f.arguments = args
            return f
        }
    }

    override fun createViewModel(): FeedViewModel {
        // Only the two channel ids are passed, so the page size stays at the view model's default
        // of 20.
        return FeedViewModel(parentChannelId, channelId)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Two spans stacked vertically; with GAP_HANDLING_NONE the layout manager does not move
        // items between columns to close gaps left after scrolling or updates.
        recyclerView.layoutManager = StaggeredGridLayoutManagerCompat(2,
            StaggeredGridLayoutManager.VERTICAL).apply {
            this.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        recyclerView.addItemDecoration(ItemSpacingDecoration())
    }

    override fun onCreateDependency(): DependencyContainer {
        return DependencyContainer().apply {
            register(PageInfoProvider::class.java, this@FeedStaggeredListFragment)
            register(ElapsedTimer::class.java, pageStayTimeRecorder)
            // The safe cast gives null when the host activity does not implement the controller,
            // and then that type is simply left unregistered.
            val t = activity as? IDetailPageController
            if (t != null) {
                register(IDetailPageController::class.java, t)
            }
        }
    }

    override fun provideLoadingView(): LoadingView2 {
        val context: Context = requireContext()
        return SkeletonLoadingView(context).apply {
            setAnimation("lottie/home_page_framework/staggered/home_framework_full.json")
            setImageAssetsFolder("lottie/home_page_framework/staggered/images")
        }
    }

    override fun onLoadSuccess(isRefresh: Boolean, hasMore: Boolean) {
        super.onLoadSuccess(isRefresh, hasMore)
        // A refresh that returns no items shrinks the list to its content height; any other result
        // restores match-parent, and the check skips the update when the height is already
        // match-parent, avoiding a needless layout pass.
        if (isRefresh && viewModel.items.isNullOrEmpty()) {
            recyclerView.updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        } else if (recyclerView.layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            recyclerView.updateLayoutParams { height = ViewGroup.LayoutParams.MATCH_PARENT }
        }
    }

    override fun fpsSceneName(): String {
        return "fps_scene_main_feed_staggered"
    }

    /**
     * Gives spacing only to holders that implement FeedMarker inside a staggered grid; every other
     * view keeps the zero offsets set by super. For example, at 3x density 16dp is 48px and 8dp is
     * 24px, so a left-column item gets left 48, right 12 and top 24, and a right-column item gets
     * left 12 and right 48. The two columns are therefore 24px apart, and no bottom offset is set.
     */
    class ItemSpacingDecoration internal constructor() : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val holder = parent.getChildViewHolder(view)
            val layoutParams = view.layoutParams
            val horizontalShrink = ResourceUtils.dpToPxInt(16)
            val verticalMargin = ResourceUtils.dpToPxInt(8)
            if (holder is FeedMarker && layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                val index = layoutParams.spanIndex
                outRect.top = verticalMargin
                if (index % 2 == 0) {
                    outRect.left = horizontalShrink
                    outRect.right = (verticalMargin / 2.0).toInt()
                } else {
                    outRect.left = (verticalMargin / 2.0).toInt()
                    outRect.right = horizontalShrink
                }
            }
        }
    }

}
