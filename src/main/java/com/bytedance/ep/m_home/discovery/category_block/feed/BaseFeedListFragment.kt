/*
 * Channel feed list pages share this base, which reads the channel identity and logging names from
 * the fragment arguments and returns them through the page-info overrides. It passes the page-list
 * start, success and layout-refresh callbacks on to an optional childRefreshListener. Around
 * resume and pause it marks item visibility and runs the stay-time timer. A network listener is
 * added when the view is created and removed when it is destroyed. While it is added, any network
 * change to a type other than NONE triggers a refresh unless the list is already in the Success
 * state.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.utils.ElapsedTimer
import com.bytedance.ep.basebusiness.utils.LaunchInitializer
import com.bytedance.ep.m_home.common.page.LoadStateListener
import com.bytedance.ep.m_home.common.page.PageInfoProvider
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.modelblock.SubChannelIdentity
import com.bytedance.ep.uikit.widget.compat.ViewPager2CompatRecyclerView
import com.bytedance.ep.utils.NetworkMonitor
import com.bytedance.ep.utils.logging.AppLogger
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

abstract class BaseFeedListFragment<VM : PageListViewModel<out ApiResponse<*>, out DiffableItem>> : PageListFragment<VM>(), PageInfoProvider {

    companion object {
        const val TAG = "BaseFeedListFragment"

        const val LOG_EXTRA_EVENT_PAGE_NAME = "log_event_page_name"

        const val PARENT_CHANNEL_ID = "parent_channel_id"
        const val CHANNEL_ID = "channel_id"
        const val CHANNEL_TITLE = "channel_title"
        const val CHANNEL_NAME = "channel_name"
    }

    /**
     * Lazy and kept for the fragment's lifetime, so the same instance goes to addListener and
     * removeListener; a second instance would leave the first one attached.
     */
    private val networkChangeListener: FeedNetworkChangeListener by lazy {
        FeedNetworkChangeListener(this)
    }

    /**
     * Each access reads the arguments again; missing arguments or keys give 0, and a missing title
     * gives an empty string.
     */
    val channelId get() = arguments?.getInt(CHANNEL_ID, 0) ?: 0
    val channelTitle get() = arguments?.getString(CHANNEL_TITLE, null) ?: ""
    val parentChannelId get() = arguments?.getInt(PARENT_CHANNEL_ID, 0) ?: 0

    /**
     * It is started in onResume and reset in onPause. FeedLinearListFragment also registers it as
     * a dependency for item views.
     */
    val pageStayTimeRecorder = ElapsedTimer()

    /**
     * Gets the same callbacks only after the base class has handled them.
     */
    var childRefreshListener: LoadStateListener? = null

    override fun onGetEventPageName(): String? {
        return arguments?.getString(LOG_EXTRA_EVENT_PAGE_NAME, null)
    }

    override fun onGetPageName(): String? {
        // The All sub-channel always reports the fixed recommend name and ignores CHANNEL_NAME;
        // other channels use that argument, or null if it is absent.
        if (channelId == SubChannelIdentity.All.value) {
            return "homepage_recommend"
        }
        return arguments?.getString(CHANNEL_NAME, null)
    }

    override fun onGetSourcePosition(): String? {
        return "course_list"
    }

    override fun onGetSourceTab(): String? {
        return "pick_course"
    }

    /**
     * The source scene and path-start scene both follow onGetPageName, and the path-start position
     * follows onGetSourcePosition. Overriding those two methods therefore changes the values
     * derived from them.
     */
    override fun onGetSourceScene(): String? {
        return onGetPageName()
    }

    override fun onGetPathStartPosition(): String? {
        return onGetSourcePosition()
    }

    override fun onGetPathStartScene(): String? {
        return onGetPageName()
    }

    override fun isPageVisible(): Boolean = isVisible

    override fun onGetPageFragment(): Fragment = this

    /**
     * Paired with the removal in onDestroyView. A recreated view registers again after the
     * previous view has unregistered.
     */
    private fun initListener() {
        NetworkMonitor.addListener(networkChangeListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        NetworkMonitor.removeListener(networkChangeListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
    }

    override fun onStartLoading(isRefresh: Boolean) {
        super.onStartLoading(isRefresh)
        childRefreshListener?.onStartLoading(isRefresh)
    }

    override fun onLoadSuccess(isRefresh: Boolean, hasMore: Boolean) {
        super.onLoadSuccess(isRefresh, hasMore)
        childRefreshListener?.onLoadSuccess(isRefresh, hasMore)
        // Only a successful refresh calls LaunchInitializer.initOnce; a successful load-more does
        // not.
        if (isRefresh) {
            LaunchInitializer.initOnce()
        }
    }

    override fun onLayoutRefresh() {
        super.onLayoutRefresh()
        childRefreshListener?.onLayoutRefresh()
    }

    override fun onResume() {
        super.onResume()
        pageStayTimeRecorder.start()
        // The 16 ms delay posts visibility after the resumed layout pass; the handler is created
        // with no callback target, and the runnable does nothing if the page has paused first.
        WeakHandler(null)
                .postDelayed(
                        {
                            if (isResumed) RecyclerViewVisibilityHelper.setItemVisibility(recyclerView, true)
                        },
                        16,
                )
    }

    override fun onPause() {
        super.onPause()
        // Pause hides items at once, while resume shows them only after the delayed post.
        RecyclerViewVisibilityHelper.setItemVisibility(recyclerView, false)
        pageStayTimeRecorder.reset()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // PREVENT_WHEN_EMPTY delays restoring the saved scroll state until the adapter has items.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        // 没有缓存数据时，清除 recyclerView 保存的状态
        if (viewModel.items.isNullOrEmpty()) {
            AppLogger.debug(TAG, "initRecyclerView data = ${viewModel.items.size} , invalidateSavedState()")
            (recyclerView as? ViewPager2CompatRecyclerView)?.markStateInvalid()
        }
    }

    /**
     * Holds the fragment strongly, which is why onDestroyView must unregister it.
     */
    private class FeedNetworkChangeListener(private val fragment: BaseFeedListFragment<*>) : NetworkMonitor.NetworkChangeListener {
        override fun onNetworkChanged(curNetworkType: BaseNetworkUtils.NetworkType?, prevNetworkType: BaseNetworkUtils.NetworkType?) {
            // Example: going from NONE to WIFI while the state is an error state calls refresh.
            // The same change while the state is Success does nothing, and a change to NONE never
            // refreshes.
            if (curNetworkType != BaseNetworkUtils.NetworkType.NONE && fragment.viewModel.state.value != PageListState.Success) {
                fragment.viewModel.refresh()
            }
        }
    }
}
