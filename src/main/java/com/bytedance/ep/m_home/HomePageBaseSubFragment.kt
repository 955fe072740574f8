/*
 * Base for the home page's list sub-tabs, adding shared behaviour on top of PageListFragment.
 * Load-state callbacks are forwarded to the optional childRefreshListener. The fragment registers
 * itself as the PageInfoProvider in its dependency container. Page-show and stay-time events are
 * logged around each resume–pause span. Network and login listeners are registered in
 * onViewCreated and removed in onDestroyView. Scroll-to-top goes to the subclass's onQuickTopping
 * when the activity-scoped finished signal fires while resumed, or on any login change.
 */
package com.bytedance.ep.m_home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.pagelist.PageListViewModel
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.utils.ElapsedTimer
import com.bytedance.ep.viewmodel.LoadStateViewModel
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_account.listener.LoginChangeListener
import com.bytedance.ep.home.log.HomeLogUtils
import com.bytedance.ep.m_home.common.page.LoadStateListener
import com.bytedance.ep.m_home.common.page.PageInfoProvider
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.utils.NetworkMonitor
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

abstract class HomePageBaseSubFragment<VM : PageListViewModel<out ApiResponse<*>, out DiffableItem>>(
    layoutId: Int = AppResources.LayoutIds.fragment_page_list,
    var childRefreshListener: LoadStateListener? = null
) :
    PageListFragment<VM>(layoutId), PageInfoProvider {


    abstract fun onQuickTopping()
    abstract fun onNetworkRestored()
    override fun onGetSourceTab(): String {
        return "pick_course"
    }

    /**
     * Scoped to the activity, so every sub-fragment observes the same finished signal, and
     * setTabRocketState writes to that shared instance.
     */
    private val feedScrollViewModelLazy = activityViewModels<LoadStateViewModel>()
    val feedScrollViewModel: LoadStateViewModel
        get() = feedScrollViewModelLazy.value

    /**
     * When the fragment is hosted by a parent fragment, sibling sub-tabs share one
     * HomeChannelViewModel; otherwise the fragment owns its own.
     */
    private val homePageViewModelLazy = viewModels<HomeChannelViewModel>({ parentFragment ?: this })
    val homePageViewModel: HomeChannelViewModel
        get() = homePageViewModelLazy.value

    /**
     * Lazy, so the same instance is passed to addListener and later to removeListener; a fresh
     * instance each time would not match the registered one.
     */
    private val networkListenerLazy = lazy {
        NetworkListener(this)
    }

    private val networkListener
        get() = networkListenerLazy.value

    /**
     * Public, and cleared to false on every login-state change.
     */
    var needManualImpression = false

    private val loginChangeListenerLazy = lazy {
        LoginChangeListener {
            // The load source type is set only when the listener's boolean is true and the list is
            // not loading. Scroll-to-top and the flag reset below run for every callback.
            if (it && viewModel.state.value != PageListState.Loading) {
                homeLoadFailLogHelper?.apply {
                    setLoadSourceType(1)
                }
            }
            onQuickTopping()
            needManualImpression = false
        }
    }
    private val loginChangeListener
        get() = loginChangeListenerLazy.value

    abstract val logExtraSubTabName: String
    override fun onGetPageFragment(): Fragment {
        return this
    }

    private fun logSubTabPageShow() {
        HomeLogUtils.logSubtabPageShow("pick_course", logExtraSubTabName)
    }

    override fun isPageVisible(): Boolean {
        return isVisible
    }

    override fun onCreateDependency(): DependencyContainer {
        return DependencyContainer().apply {
            // Anything resolving PageInfoProvider from this container receives this fragment,
            // giving it isPageVisible and the source-tab name.
            register(PageInfoProvider::class.java, this@HomePageBaseSubFragment)
        }
    }

    override fun onLayoutRefresh() {
        super.onLayoutRefresh()
        childRefreshListener?.onLayoutRefresh()
    }

    /**
     * Started in onResume and reset in onPause. For example, resuming and pausing 5 s later logs
     * about 5000 ms for that span.
     */
    val pageStayTimeRecorder = ElapsedTimer()

    override fun onPause() {
        super.onPause()
        // The stay time must be logged before reset, or the elapsed time of this span would be
        // lost.
        logSubTabStayTime()
        pageStayTimeRecorder.reset()
    }

    override fun onResume() {
        super.onResume()
        pageStayTimeRecorder.start()
        logSubTabPageShow()
    }

    private fun initData() {
        // The observer is tied to the view's lifecycle, so each view instance holds exactly one
        // observer. The isResumed check keeps hidden tabs from scrolling to top.
        feedScrollViewModel.finished.observe(viewLifecycleOwner) {
            if (it && isResumed) {
                onQuickTopping()
            }
        }
    }

    private fun initListener() {
        // Paired with the removals in onDestroyView, so each view lifetime adds each listener once
        // and removes it once.
        NetworkMonitor.addListener(networkListener)
        ServiceManager.getService(IAccountService::class.java)
            .addLoginChangeListener(loginChangeListener)
    }

    private class NetworkListener(
        private val fragment: HomePageBaseSubFragment<*>
    ) : NetworkMonitor.NetworkChangeListener {
        override fun onNetworkChanged(
            curNetworkType: BaseNetworkUtils.NetworkType?,
            prevNetworkType: BaseNetworkUtils.NetworkType?
        ) {
            // Any change whose new type is not NONE counts as restored, including a switch between
            // two connected types and a null current type.
            if (curNetworkType != BaseNetworkUtils.NetworkType.NONE) {
                fragment.onNetworkRestored()
            }
        }

    }

    private fun logSubTabStayTime() {
        HomeLogUtils.logSubtabStayTime(
            "pick_course",
            logExtraSubTabName,
            pageStayTimeRecorder.elapsedMillis()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        NetworkMonitor.removeListener(networkListener)
        ServiceManager.getService(IAccountService::class.java)
            .removeLoginChangeListener(loginChangeListener)
    }

    fun setTabRocketState(isTabRefresh: Boolean) {
        // Writes to the activity-shared view model, so all sub-tabs observing it see the new
        // loading state.
        feedScrollViewModel.setLoading(isTabRefresh)
    }

    override fun onStartLoading(isFirstLoad: Boolean) {
        // The base class handles the event first, and then the child listener is told.
        super.onStartLoading(isFirstLoad)
        childRefreshListener?.onStartLoading(isFirstLoad)
    }

    override fun onLoadSuccess(isFirstLoad: Boolean, isEmpty: Boolean) {
        super.onLoadSuccess(isFirstLoad, isEmpty)
        childRefreshListener?.onLoadSuccess(isFirstLoad, isEmpty)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each view creation, so listeners and the observer are set up again after the
        // view is recreated.
        initListener()
        initData()
    }
}
