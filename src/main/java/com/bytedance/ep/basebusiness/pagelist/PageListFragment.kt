/*
 * Shows a paged list in a fragment: an ItemList adapter, made lazily, is fed by a fragment-scoped
 * PageListViewModel, with a pull-to-refresh layout and a full-page loading view. onViewCreated
 * sets up the refresh layout, the recycler view and the loading view, then observes the view
 * model's refresh, load-more and state LiveData. onActivityCreated starts the first load when
 * autoRefresh is set. Refresh results replace the list, or are put in front of it for a backward
 * list with more data, while load-more results are appended. Each state change goes to an open
 * hook (start, success, error, empty) that subclasses can override.
 */
package com.bytedance.ep.basebusiness.pagelist

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.e.HomeTabLoadReporter
import com.bytedance.ep.basebusiness.e.TabsWatcher
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.utils.ext.bindScrollTrace
import com.bytedance.ep.basebusiness.viewmodel.ViewModelFactoryProvider
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.widget.loading.LoadingView2 as ILoadingView
import com.bytedance.ep.uikit.widget.loading.LoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.properties.ReadOnlyProperty

/**
 * The layout passed as curLayout must hold views with the ids recycler_view and refresh_layout,
 * and its root must be a FrameLayout for initLoadingView to add the loading view that loadingView
 * reads.
 */
abstract class PageListFragment<VM : PageListViewModel<out ApiResponse<*>, out DiffableItem>>(
    private val curLayout: Int = R.layout.fragment_page_list
) : Fragment(curLayout) {

    abstract fun createViewModel(): VM

    open var autoRefresh = true
    open var upFetchEnable = false
    /**
     * Built once per fragment instance, not per view, so onCreateDependency runs a single time and
     * the same adapter is set again on a view made anew.
     */
    private val adapterDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ItemList(onCreateDependency())
    }
    /**
     * The factory calls createViewModel only when no view model exists yet in this fragment's
     * store, so a subclass's instance is kept across configuration changes.
     */
    private val viewModelDelegate = viewModels<PageListViewModel<ApiResponse<*>, DiffableItem>> {
        ViewModelFactoryProvider.createViewModelFactory {
            createViewModel()
        }
    }
    /**
     * The views are looked up in the current view on each read, so a view made again (the fragment
     * back from the back stack) is the one bound and updated.
     */
    private val recyclerViewDelegate =
        ReadOnlyProperty<Any?, RecyclerView> { _, _ -> requireView().findViewById(R.id.recycler_view) }
    /**
     * Like the recycler view, these are looked up on every read, so a read before onCreateView or
     * after the view is gone fails in requireView.
     */
    private val refreshLayoutDelegate =
        ReadOnlyProperty<Any?, SmartRefreshLayout> { _, _ -> requireView().findViewById(R.id.refresh_layout) }
    private val loadingViewDelegate =
        ReadOnlyProperty<Any?, ILoadingView> { _, _ -> requireView().findViewById<View>(R.id.loading_view) as ILoadingView }

    open fun loadingVerticalBias(): Float {
        return 0.4f
    }

    open fun provideLoadingView(): ILoadingView? {
        return null
    }

    @DrawableRes
    open var errorDrawable = R.drawable.ic_page_list_error

    @DrawableRes
    open var emptyDrawable = R.drawable.ic_page_list_empty
    open var emptyString: String = ""
    /**
     * Yields a reporter only when the host activity implements TabsWatcher. The result, including
     * null, is cached at first read.
     */
    private val homeLoadFailLogHelperDelegate =
        lazy {
            activity?.let {
                (activity as? TabsWatcher)?.let { watcher -> HomeTabLoadReporter(watcher) }
            }
        }
    open val homeLoadFailLogHelper: HomeTabLoadReporter? by homeLoadFailLogHelperDelegate

    open fun fpsSceneName(): String = ""

    val adapter: ItemList by adapterDelegate

    val viewModel: PageListViewModel<ApiResponse<*>, DiffableItem> by viewModelDelegate
    val recyclerView: RecyclerView by recyclerViewDelegate
    val refreshLayout: SmartRefreshLayout by refreshLayoutDelegate
    val loadingView: ILoadingView by loadingViewDelegate

    open fun enableLoadMore() = true
    // 开启/关闭自动加载
    open fun autoLoadMoreEnable() = true

    open var preloadCount = 3

    /**
     * Uses the current preloadCount, so change preloadCount before calling this for the new count
     * to apply.
     */
    fun setAutoLoadMoreEnable(enabled: Boolean) {
        adapter.setAutoLoadMore(
            enabled,
            preloadCount
        )
    }

    open fun enableRefresh() = true

    /**
     * Disables load-more while the first refresh runs; the success hook re-enables or ends it
     * through loadMoreComplete and setLoadAll.
     */
    open fun loadData() {
        viewModel.refresh(false)
        adapter.setLoadMoreEnable(false)
    }

    open fun onCreateDependency(): DependencyContainer {
        return DependencyContainer()
    }

    private fun initRefreshLayout() {
        refreshLayout.setEnableRefresh(enableRefresh())
        refreshLayout.setOnRefreshListener {
            onLayoutRefresh()
        }
    }

    open fun isDataEmpty(): Boolean {
        return adapter.getDataList().isEmpty()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addObserver in initLiveData, which runs on each view creation, while this
        // removal runs only once, when the fragment is destroyed.
        lifecycle.removeObserver(viewModel)
    }

    open fun onLayoutRefresh() {
        viewModel.refresh(true)
        adapter.setLoadMoreEnable(false)
    }

    private fun initLiveData() {
        lifecycle.addObserver(viewModel)
        viewModel.refreshData.observe(viewLifecycleOwner) {
            // For a backward list with more pages, refresh results go in at index 0 ahead of the
            // current items instead of replacing them.
            if (viewModel.hasMore && viewModel.direction == PageListViewModel.ListDirection.BACKWARD) {
                adapter.addData(0, it)
            } else {
                adapter.setNewData(it)
            }
        }
        viewModel.loadMoreData.observe(viewLifecycleOwner) {
            adapter.appendData(it)
        }
        viewModel.state.observe(viewLifecycleOwner) {
            // Loading, Error and Empty pass viewModel.refreshing as isLocalRefresh. Success also
            // counts a pending initial load as a refresh, and reports all loaded when the view
            // model has turned load-more off.
            when (it) {
                is PageListState.Loading -> onStartLoading(viewModel.refreshing)
                is PageListState.Success -> onLoadSuccess(
                    viewModel.refreshing || viewModel.needsInitialLoad(),
                    !viewModel.loadMoreEnabled
                )
                is PageListState.Error -> onLoadError(viewModel.refreshing)
                is PageListState.Empty -> onLoadEmpty(viewModel.refreshing)
            }
        }
    }

    /**
     * Only a FrameLayout root gets the loading view; the id set below is what loadingViewDelegate
     * looks up.
     */
    open fun initLoadingView() {
        (requireView() as? FrameLayout)?.let { frameLayout ->
            val view =
                provideLoadingView()?.loadingView
                    ?: run {
                        LoadingView(requireContext())
                    }
            view.id = R.id.loading_view
            view.layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            frameLayout.addView(view)
        }
    }

    open fun initRecyclerView() {
        // When load-more is off, no listener is set and the auto-load settings are skipped.
        adapter.setLoadMoreEnable(enableLoadMore())
        if (enableLoadMore()) {
            adapter.setOnLoadMoreListener({
                viewModel.loadMore()
            })
            adapter.setAutoLoadMore(autoLoadMoreEnable(), preloadCount)
        }
        recyclerView.adapter = adapter
        // The default empty scene name leaves scroll tracing unbound.
        if (fpsSceneName().isNotBlank()) {
            recyclerView.bindScrollTrace(fpsSceneName())
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets load source type 0 unless a load is already under way. The retry button in
        // onLoadError uses 2 under the same check.
        if (viewModel.state.value != PageListState.Loading) {
            homeLoadFailLogHelper?.setLoadSourceType(0)
        }
        if (autoRefresh) {
            loadData()
        }
    }

    open fun onStartLoading(isLocalRefresh: Boolean) {
        // On a refresh with an empty list, the full-page loading shows. Otherwise it is shown only
        // if already visible, so a pull-to-refresh over existing items leaves them uncovered.
        if (isLocalRefresh && adapter.getDataList().isNullOrEmpty()) {
            loadingView.showLoading()
            return
        }
        if (loadingView.loadingView.visibility != View.VISIBLE) return
        loadingView.showLoading()
    }

    /**
     * Hides the loading view, stops the refresh animation and closes the pending load-more, with
     * isSuccessAll marking the end of the list; isLocalRefresh is not read here.
     */
    open fun onLoadSuccess(isLocalRefresh: Boolean, isSuccessAll: Boolean) {

        loadingView.hideLoading()
        refreshLayout.finishRefresh()
        adapter.loadMoreComplete()
        adapter.setLoadAll(isSuccessAll)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading view is added before the LiveData observers are attached, so state callbacks
        // that read loadingView can find it.
        initRefreshLayout()
        initRecyclerView()
        initLoadingView()
        initLiveData()
    }

    open fun onLoadError(isLocalRefresh: Boolean) {
        // With upFetchEnable, the error goes by direction alone: a backward list with more data
        // fails the refresh layout, and anything else fails load-more; isLocalRefresh is not read.
        if (upFetchEnable) {
            if (viewModel.hasMore && viewModel.direction == PageListViewModel.ListDirection.BACKWARD) {
                refreshLayout.finishRefresh(false)
            } else {
                adapter.loadMoreFail()
            }
        } else {
            if (isLocalRefresh) {
                // An empty list gets the error page with a retry that calls refresh(true) and then
                // the logLoadFail hook. A list with items keeps them and only shows a toast. Both
                // paths finish the refresh as failed.
                if (isDataEmpty()) {
                    loadingView.showErrorAction(
                        getString(R.string.load_error_message),
                        ContextCompat.getDrawable(requireContext(), errorDrawable),
                        getString(R.string.load_retry)
                    ) {
                        if (viewModel.state.value != PageListState.Loading) {
                            homeLoadFailLogHelper?.setLoadSourceType(2)
                        }
                        viewModel.refresh(true)
                    }
                    logLoadFail()
                } else {
                    ToastUtils.showToastResourceDefault(
                        requireContext(),
                        R.string.load_error_toast
                    )
                }
                refreshLayout.finishRefresh(false)
            } else {
                adapter.loadMoreFail()
            }
        }
    }

    /**
     * A refresh with no data shows the empty page with the given text and drawable and a retry
     * action that does nothing. An empty load-more calls setLoadMoreEnable with its default
     * argument.
     */
    open fun onLoadEmpty(isLocalRefresh: Boolean, emptyString: String = this.emptyString, @DrawableRes drawableResId: Int = emptyDrawable) {
        if (isLocalRefresh) {
            loadingView.showEmptyAction(emptyString, ContextCompat.getDrawable(requireContext(), drawableResId)) {
            }
            refreshLayout.finishRefresh()
        } else {
            adapter.setLoadMoreEnable()
        }
    }

    open fun logLoadFail() {}
}
