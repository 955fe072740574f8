/*
 * Linear feed page for one channel. newInstance packs the channel and logging names into the
 * arguments bundle and passes any valid preloaded data through the constructor. That data goes to
 * the view model's cacheFeedData once the view exists. Pull-to-refresh is turned off, a skeleton
 * animation shows while loading, and load failures are reported with the event and page names. The
 * fragment and its stay-time timer are registered as dependencies for item views.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed

import android.os.Bundle
import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.utils.ElapsedTimer
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.common.page.PageInfoProvider
import com.bytedance.ep.m_home.common.loading.SkeletonLoadingView
import com.bytedance.ep.m_home.discovery.common.model.FeedPreloadData
import com.bytedance.ep.uikit.widget.loading.LoadingView2

/**
 * The preloaded data is not stored in the arguments. A fragment rebuilt through the generated
 * no-argument constructor therefore gets null here and caches nothing.
 */
class FeedLinearListFragment(
    private val feedPreloadData: FeedPreloadData? = null,
) : BaseFeedListFragment<FeedViewModel>() {

    companion object {
        fun newInstance(
            parentChannelId: Int,
            channelId: Int,
            channelTitle: String?,
            channelName: String?,
            logEventPageName: String?,
            feedPreloadData: FeedPreloadData?,
        ): FeedLinearListFragment {

            // Kept only for the same channel and with at least one item. Example: preload data for
            // channel 3 given to channel 5 becomes null.
            val theFeedPreloadData = feedPreloadData?.takeIf { feedPreData ->
                // 判断有效性
                    feedPreData.channelId == channelId && !feedPreData.dataList.isNullOrEmpty()
                }

            return FeedLinearListFragment(theFeedPreloadData).apply {
                arguments = Bundle().apply {
                    putInt(PARENT_CHANNEL_ID, parentChannelId)
                    putInt(CHANNEL_ID, channelId)
                    putString(CHANNEL_TITLE, channelTitle)
                    putString(CHANNEL_NAME, channelName)
                    putString(LOG_EXTRA_EVENT_PAGE_NAME, logEventPageName)
                }
            }
        }
    }

    private val feedViewModel: FeedViewModel
        get() = viewModel as FeedViewModel

    override var errorDrawable: Int = HomeResource.HomeDisplayConfig.errorDrawable

    private fun initData() {
        // 预请求，cacheFeedData
        feedViewModel.cacheFeedData(feedPreloadData)
    }

    private fun initView() {
        // With the gesture off, refreshes come only from code, such as the base class's network
        // listener.
        refreshLayout.setEnableRefresh(false)
    }

    override fun loadingVerticalBias() = 0.3f

    override fun initLoadingView() {
        super.initLoadingView()
        // The loading view's progress gets the same 0.3 value as the vertical bias.
        loadingView.setProgress(loadingVerticalBias())
    }

    override fun createViewModel(): FeedViewModel {
        return FeedViewModel(parentChannelId, channelId)
    }

    override fun logLoadFail() {
        super.logLoadFail()
        // The helper is optional; page names that are absent are reported as empty strings.
        homeLoadFailLogHelper?.reportLoadFail(
                onGetEventPageName().orEmpty(),
            requireContext(),
                onGetPageName().orEmpty(),
        )
    }

    override fun onCreateDependency(): DependencyContainer {
        // Item views can look up this fragment as PageInfoProvider, and the shared stay-time timer
        // as ElapsedTimer, by their class keys.
        return DependencyContainer().apply {
            register(PageInfoProvider::class.java, this@FeedLinearListFragment)
            register(ElapsedTimer::class.java, pageStayTimeRecorder)
        }
    }

    override fun provideLoadingView(): LoadingView2? {
        return SkeletonLoadingView(requireContext()).apply {
            setAnimation("lottie/home_page_framework/linear/home_framework_full.json")
            setImageAssetsFolder("lottie/home_page_framework/linear/images")
        }
    }

    override fun fpsSceneName(): String {
        return "fps_scene_main_feed"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Runs after the base onViewCreated, so the network listener is already registered when
        // the preload data reaches the view model.
        initData()
    }
}
