/*
 * Drives one paged feed channel list, whose channel name, id and log page names come from the
 * fragment arguments. During onViewCreated it wires an activity-scoped load-state view model, a
 * network monitor and a login listener to the page view model's refresh. Load results and network
 * changes are reported to the parent fragment when it is a FeedTabFragment, and list events are
 * relayed to an optional FeedListener. Scrolling expands or collapses a floating study view, and
 * pause and resume toggle row visibility for impressions. Listeners added in onViewCreated are
 * removed in onDestroyView, so the two must stay paired.
 */
package com.bytedance.ep.m_feed.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.floatview.FloatConfig
import com.bytedance.ep.basebusiness.floatview.FloatViewManager
import com.bytedance.ep.basebusiness.floatview.StudyFloatView
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.utils.LaunchInitializer
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.scroll.ListLoadMoreController
import com.bytedance.ep.viewmodel.LoadStateViewModel
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_account.listener.LoginChangeListener
import com.bytedance.ep.m_feed.page.FeedPageHost
import com.bytedance.ep.m_feed.tab.FeedTabFragment
import com.bytedance.ep.m_feed.view.FeedListener
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.uikit.widget.compat.ViewPager2CompatRecyclerView
import com.bytedance.ep.utils.NetworkMonitor
import com.bytedance.ep.utils.NetworkMonitor.NetworkChangeListener
import com.bytedance.ep.utils.LogHelper
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

/**
 * Subclasses supply the page view model; this class adds the feed wiring and serves as a
 * FeedPageHost whose page names come from the arguments.
 */
abstract class BaseFeedListFragment<VM : PageListViewModel<out ApiResponse<*>, out DiffableItem>> : PageListFragment<VM>(), FeedPageHost {

    companion object {
        const val TAG = "BaseFeedListFragment"

        const val ARG_CHANNEL_NAME = "channel_name"
        const val ARG_CHANNEL_ID = "channel_id"
        const val ARG_LOG_EVENT_PAGE_NAME = "log_event_page_name"
        const val ARG_LOG_PAGE_NAME = "log_page_name"
        const val RECOMMEND_STAY_TIME_RECORDER = "recommend_stay_time_recorder"
    }

    /**
     * Each delegate reads its argument on first access and caches it; requireArguments throws if
     * the fragment has no arguments, a missing string key yields "" and a missing channel id
     * yields 0.
     */
    private val channelNameDelegate = lazy { requireArguments().getString(ARG_CHANNEL_NAME, "") }
    private val channelIdDelegate = lazy { requireArguments().getInt(ARG_CHANNEL_ID) }
    private val logPageNameDelegate = lazy { requireArguments().getString(ARG_LOG_PAGE_NAME, "") }
    private val logEventPageNameDelegate = lazy {
        requireArguments().getString(
            ARG_LOG_EVENT_PAGE_NAME,
            ""
        )
    }

    /**
     * Assigned only by initNetworkListener during onViewCreated; onDestroyView reads it, so it
     * must only run after a view was created.
     */
    private lateinit var networkListener: NetworkChangeListener

    private var feedScrollHelper: ListLoadMoreController? = null
    /**
     * Scoped to the activity, so every feed fragment in that activity shares this instance and its
     * back-to-top event.
     */
    private val feedScrollViewModelDelegate: LoadStateViewModel by activityViewModels()

    private val feedScrollViewModel get() = feedScrollViewModelDelegate

    private var childRefreshListener: FeedListener? = null

    /**
     * False means the next delayed resume task only arms the flag instead of marking rows visible;
     * every login change sets it back to false.
     */
    private var needManualImpression: Boolean = false

    /**
     * The listener receives layout refresh, scroll, start-loading and load-success callbacks from
     * this fragment; passing null stops them.
     */
    fun setChildRefreshListener(childRefreshListener: FeedListener?) {
        this.childRefreshListener = childRefreshListener
    }

    override val pageFragment: Fragment
        get() = this

    override val eventPageName: String
        get() = logEventPageName

    override val pageName: String
        get() = logPageName

    override val isPageVisible: Boolean
        get() = isVisible

    private val channelName: String get() = channelNameDelegate.value

    val channelId: Int get() = channelIdDelegate.value

    val logPageName: String get() = logPageNameDelegate.value

    val logEventPageName: String get() = logEventPageNameDelegate.value

    override fun onLayoutRefresh() {
        super.onLayoutRefresh()
        childRefreshListener?.onLayoutRefresh()
    }

    private fun initBackToTopListener() {
        // Needs recyclerView, so it runs only once the view exists; the controller is kept so
        // onResume can ask it to check for more pages.
        feedScrollHelper = ListLoadMoreController(recyclerView, feedScrollViewModel)

        // Observed with the view lifecycle as owner, so the observer ends with this fragment's view;
        // the isResumed check keeps hidden or paused tabs from scrolling and refreshing.
        feedScrollViewModel.backToTopEvent.observe(viewLifecycleOwner) {
            if (isResumed) {
                recyclerView.scrollToPosition(0)
                refreshLayout.autoRefresh(300)
            }
        }
    }

    private fun initNetworkListener() {
        networkListener = object : NetworkChangeListener {
            override fun onNetworkChanged(
                curNetworkType: BaseNetworkUtils.NetworkType?,
                prevNetworkType: BaseNetworkUtils.NetworkType?
            ) {
                // Any other type, including a null one, counts as connected and triggers a page
                // refresh.
                if (curNetworkType === BaseNetworkUtils.NetworkType.NONE) {
                    (parentFragment as? FeedTabFragment)?.doNoNetwork()
                } else {
                    (parentFragment as? FeedTabFragment)?.doHasNetwork()
                    viewModel.refresh()
                }
            }
        }
        NetworkMonitor.addListener(networkListener)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The network listener is added in onViewCreated, so it is removed with each view.
        NetworkMonitor.removeListener(networkListener)
        ServiceManager.getService(IAccountService::class.java).removeLoginChangeListener(
            onLoginChangeListener
        )
    }

    override fun onPause() {
        super.onPause()
        LogHelper.debug(TAG, "lifecycle onPause ...")
        // Marks rows hidden while paused; onResume turns them back on through a delayed task.
        RecyclerViewVisibilityHelper.setItemVisibility(recyclerView, false)
    }

    override fun onResume() {
        super.onResume()
        LogHelper.debug(TAG, "lifecycle onResume ...")
        // The task runs about 16 ms later. On the first resume after creation or after a login
        // change it only sets needManualImpression and leaves visibility alone; on later resumes
        // it marks rows visible, but only if the fragment is still resumed by then.
        WeakHandler(null).postDelayed({
            if (!needManualImpression) {
                needManualImpression = true
                return@postDelayed
            }
            if (isResumed) RecyclerViewVisibilityHelper.setItemVisibility(recyclerView, true)
        }, 16)
        // Lets the controller re-check whether another page should load now that the list is shown
        // again.
        feedScrollHelper?.checkLoadMore()
        LogEvent.EventBuilder.obtain("pick_course_sub_tab_show")
            .addString("from_tab", "pick_course")
            .addString("sub_tab", channelName)
            .addString("req_id", "")
            .log()
            .flush()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // With PREVENT_WHEN_EMPTY, RecyclerView applies saved layout state only once the adapter
        // has items, so a saved position is not applied to an empty list.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
        val firstInit = viewModel.items.isNullOrEmpty()
        if (firstInit) {
            // No restored data yet: drop any saved scroll state
            LogHelper.debug(
                TAG,
                "initRecyclerView data = ${viewModel.items.size} , invalidateSavedState()"
            )
            (recyclerView as? ViewPager2CompatRecyclerView)?.markStateInvalid()
        }

        // Shared by both callbacks and fetched from the application-wide FloatViewManager on the
        // first scroll event; it is fetched again while still null, for example when the fragment
        // has no activity.
        var adapterWindow: StudyFloatView? = null
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                childRefreshListener?.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, the float view is always expanded, with the extra true
                // flag passed only here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapterWindow == null) {
                        adapterWindow = activity?.application?.let {
                            FloatViewManager.getOrCreate(it)
                        }?.adapter
                    }
                    adapterWindow?.setExpanded(true, true)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                childRefreshListener?.onScrolled(recyclerView, dx, dy)
                if (null == adapterWindow) {
                    adapterWindow = activity?.application?.let {
                        FloatViewManager.getOrCreate(it)
                    }?.adapter
                }

                when {
                    // A negative dy means the user is scrolling toward the top, which expands the
                    // view; a positive dy collapses it.
                    dy < 0 -> {
                        adapterWindow?.setExpanded(true)
                    }
                    dy > 0 -> {
                        adapterWindow?.setExpanded(false)
                    }
                    else -> {
                        if (recyclerView.canScrollVertically(-1)) {
                            recyclerView.canScrollVertically(1)
                        }
                    }
                }
            }
        })
    }

    override fun onLoadError(firstPage: Boolean) {
        super.onLoadError(firstPage)
        (parentFragment as? FeedTabFragment)?.doNoNetwork()
    }

    override fun onStartLoading(firstPage: Boolean) {
        super.onStartLoading(firstPage)
        childRefreshListener?.onStartLoading(firstPage)
    }

    override fun onLoadSuccess(firstPage: Boolean, empty: Boolean) {
        super.onLoadSuccess(firstPage, empty)
        (parentFragment as? FeedTabFragment)?.doHasNetwork()
        if (firstPage) {
            // Only first-page successes run the launch initializer; later pages skip it.
            LaunchInitializer.initOnce()
        }
        childRefreshListener?.onLoadSuccess(firstPage, empty)
    }

    /**
     * Built when the fragment is constructed; it is added in onViewCreated and removed in
     * onDestroyView, so it only fires while a view exists.
     */
    private val onLoginChangeListener = LoginChangeListener {
        if (it) {
            // The load source type is set only when no load is in progress, while the refresh
            // below runs in either case.
            if (viewModel.state.value != PageListState.Loading) {
                val homeLoadFailLogHelper = homeLoadFailLogHelper
                homeLoadFailLogHelper?.setLoadSourceType(1)
            }
            viewModel.refresh()
            FloatConfig.isDismissed = true
            // With no current user, the session is updated with id 0L.
            FloatConfig.updateSession(ServiceManager.getService(IAccountService::class.java).getCurUser()?.userId ?: 0L)
        } else {
            viewModel.refresh()
            FloatConfig.isDismissed = false
        }
        // Reset after both login and logout, so the next resume's delayed task skips marking rows
        // visible once.
        needManualImpression = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBackToTopListener()
        initNetworkListener()
        ServiceManager.getService(IAccountService::class.java).addLoginChangeListener(
            onLoginChangeListener
        )
        // The starting value matches the listener: logged in means dismissed, logged out means not
        // dismissed.
        FloatConfig.isDismissed = ServiceManager.getService(IAccountService::class.java).areLogin()
    }
}
