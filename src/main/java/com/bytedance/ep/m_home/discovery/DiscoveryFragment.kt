/*
 * Hosts the home page's recommendation feed: a list inside an outer scroll layout, plus a category
 * block shown as a child fragment when the view model supplies block data. Scroll events from the
 * list, the outer layout and the category block pager all feed one running offset that decides
 * whether the tab's rocket button is visible. On start, a result bundle left on the activity
 * intent can request a refresh and a toast. That toast is held until a load finishes, then shown
 * and logged as success, or dropped and logged as failure on error.
 */
package com.bytedance.ep.m_home.discovery

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemVisibilityTracker
import com.bytedance.ep.m_home.HomePageBaseSubFragment
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.binding.ContinuousScrollBinding
import com.bytedance.ep.m_home.common.page.LoadStateListener
import com.bytedance.ep.m_home.common.loading.SkeletonLoadingView
import com.bytedance.ep.m_home.discovery.category_block.CategoryBlockFragment
import com.bytedance.ep.m_home.discovery.category_block.feed.utils.FeedLogger
import com.bytedance.ep.m_home.discovery.common.model.CategoryBlockData
import com.bytedance.ep.m_home.discovery.common.util.VisibleFractionCalculator
import com.bytedance.ep.m_home.discovery.common.viewholder.MoreClickListener
import com.bytedance.ep.rpc_idl.model.ep.modelblock.Block
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.viewbinding.property.FragmentBindingProperty
import com.bytedance.ep.uikit.widget.loading.LoadingView2
import com.bytedance.ep.utils.updatePadding
import com.bytedance.router.j
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer

/**
 * Every constructor parameter has a default, so a no-argument constructor also exists; a fragment
 * built through it passes a null load-state listener to the base class.
 */
class DiscoveryFragment(loadStateListener: LoadStateListener? = null) :
    HomePageBaseSubFragment<DiscoveryViewModel>(HomeResource.HomeCellViewTypes.home_fragment_discovery, loadStateListener), MoreClickListener {

    companion object {
        private const val CHANNEL_ID = "channel_id"

        fun newInstance(channelId: Int, loadStateListener: LoadStateListener?): DiscoveryFragment {
            return DiscoveryFragment(loadStateListener).apply {
                arguments = Bundle().apply {
                    // The channel id goes into the arguments so the channelId getter can read it
                    // back; the getter returns 0 when no arguments or key are present.
                    putInt(CHANNEL_ID, channelId)
                }
            }
        }

        // Reads the bundle extra with the app class loader attached.
        private fun Intent.getBundleExtraWithClassLoader(name: String): Bundle? {
            return getBundleExtra(name)?.apply {
                // When getContext returns null, the bundle keeps whatever class loader it already
                // had.
                BadParcelableCrashOptimizer.getContext()?.let { classLoader = it.classLoader }
            }
        }
    }

    override fun onGetPageName(): String {
        return "homepage_recommend"
    }

    override fun onGetSourceScene(): String? {
        return "homepage_recommend"
    }

    override fun onGetPathStartScene(): String? {
        return onGetSourceScene()
    }

    override fun onGetPathStartPosition(): String? {
        return null
    }

    override fun onGetSourcePosition(): String? {
        return null
    }

    override fun onGetEventPageName(): String? {
        return null
    }

    override val logExtraSubTabName: String = "homepage_recommend"

    override fun onStart() {
        super.onStart()
        handleInterestPageResult()
    }

    /**
     * Adds the outer layout's scrollY, the list's vertical offset and the category block's offset;
     * for example 800 + 1000 + 600 = 2400 against a maximum screen size of 2400 makes the rocket
     * visible.
     */
    private fun calcTotalScrollOffset() {
        val totalScrollOffset =
            viewBinding.scrollLayout.scrollY + viewBinding.recyclerView.computeVerticalScrollOffset() + viewBinding.scrollContainer.getCategoryBlockScrollOffset()
        val maxScreenSize = ResourceUtils.getMaxScreenSize()
        val isRocketBtnVisible = totalScrollOffset >= maxScreenSize
        setTabRocketState(isRocketBtnVisible)
    }

    private val channelId: Int
        get() = arguments?.getInt(CHANNEL_ID, 0) ?: 0
    private val viewBinding: ContinuousScrollBinding by FragmentBindingProperty(ContinuousScrollBinding::class.java)
    private val itemRelativeImpressionHelper = VisibleFractionCalculator()

    private var categoryBlockFragment: CategoryBlockFragment? = null

    /**
     * The view model is built from channelId, so the arguments set in newInstance must exist
     * before the base class calls this.
     */
    override fun createViewModel(): DiscoveryViewModel = DiscoveryViewModel(channelId = channelId)

    private fun typedViewModel(): DiscoveryViewModel = viewModel as DiscoveryViewModel

    private fun initData() {
        // The observer is tied to the view lifecycle, and setupCategoryBlockFragment ignores
        // values that arrive while the fragment is not resumed; onResume replays the current value
        // for that case.
        typedViewModel().blockLiveData.observe(viewLifecycleOwner) { data ->
            setupCategoryBlockFragment(data)
        }
    }

    override fun onNetworkRestored() {
        // A page that already loaded successfully is not reloaded when the network comes back.
        if (viewModel.state.value != PageListState.Success) {
            viewBinding.refreshLayout.autoRefresh()
        }
    }

    /**
     * Toast text held until the next load succeeds or fails; a non-null value also marks that a
     * preference-load result is still to be logged.
     */
    private var toastTextWhenLoadSuccess: String? = null

    /**
     * Runs on each onStart, but the extra is removed once read, so one intent result is handled
     * only once. A null toast string means nothing is shown or logged; a blank one is logged
     * without showing a toast.
     */
    private fun handleInterestPageResult() {
        val intent = activity?.intent ?: return
        val bundle = intent.getBundleExtraWithClassLoader("interest_bundle") ?: return
        intent.removeExtra("interest_bundle")
        val isNeedRefreshHomePage = bundle.getBoolean("interest_is_refresh_homepage", false)
        val toastContent = bundle.getString("interest_show_toast")
        if (toastContent != null) {
            // When no refresh is requested and the feed is already loaded, the toast is shown and
            // the result logged at once; otherwise the toast waits for the next successful load in
            // onLoadSuccess.
            if (!isNeedRefreshHomePage && viewModel.state.value == PageListState.Success) {
                if (toastContent.isNotBlank()) {
                    ToastUtils.showToast(context, toastContent)
                }
                FeedLogger.logPreferenceFeedLoad(true)
            } else {
                toastTextWhenLoadSuccess = toastContent
            }
        }
        // The refresh is started after the toast text is stored, so onLoadSuccess or onLoadError
        // sees it when this load ends.
        if (isNeedRefreshHomePage) {
            viewModel.refresh(true)
        }
    }

    private fun initListener() {
        // One listener object serves both the list and the category block, forwarding events to
        // childRefreshListener and recomputing the total offset on each scroll.
        val onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                childRefreshListener?.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                childRefreshListener?.onScrolled(recyclerView, dx, dy)
                calcTotalScrollOffset()
            }

        }
        viewBinding.recyclerView.addOnScrollListener(onScrollListener)
        viewBinding.scrollContainer.setCategoryBlockScrollChangeListener(onScrollListener)
        viewBinding.scrollLayout.setOnScrollChangeListener { _, _, _, _, _ ->
            itemRelativeImpressionHelper.updateVisibleFractions(viewBinding.scrollLayout, viewBinding.recyclerView, HomeResource.HomeIds.impression_target)
            calcTotalScrollOffset()
        }
        viewBinding.scrollContainer.setCategoryBlockPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Recomputes only when the offset is 0, meaning a page has settled, rather than on
                // every frame of a swipe.
                if (positionOffset == 0f) {
                    calcTotalScrollOffset()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        // Leaves room for the status bar plus 44dp; with a 72px status bar at density 3 the top
        // padding is 72 + 132 = 204px.
        viewBinding.root.updatePadding(top = ResourceUtils.getStatusBarHeight() + ResourceUtils.dpToPxInt(44))
        adapter.setAutoLoadMore(autoLoadMoreEnable(), 0)
        ItemVisibilityTracker().setViewId(HomeResource.HomeIds.impression_target).setRecyclerView(viewBinding.recyclerView)
    }

    override fun onCreateDependency(): DependencyContainer {
        return super.onCreateDependency().apply {
            // Registers this fragment as the MoreClickListener, so code that resolves that type
            // from the container reaches onClickMore.
            register(MoreClickListener::class.java, this@DiscoveryFragment)
        }
    }

    override fun onQuickTopping() {
        // Resets the category block, the list and the outer layout to the top, then asks the
        // refresh layout to refresh.
        viewBinding.scrollContainer.scrollToTop()
        viewBinding.recyclerView.scrollToPosition(0)
        viewBinding.scrollLayout.abortFlingAndScrollTo(0, -viewBinding.scrollLayout.scrollY)
        viewBinding.refreshLayout.autoRefresh(300)
    }

    override fun onResume() {
        super.onResume()

        // Clears the flag that onClickMore sets before selecting the default channel.
        homePageViewModel.requesting = false

        // Posted so the offset is read after pending layout work has run.
        viewBinding.scrollContainer.post { calcTotalScrollOffset() }

        if (isFirstLoad) {
            // Block data that arrived before the first resume was dropped by
            // setupCategoryBlockFragment, so it is applied here.
            setupCategoryBlockFragment(typedViewModel().blockLiveData.value)
        }

        // The first resume only sets the flag; later resumes mark the list's items visible after a
        // 16 ms delay.
        if (!needManualImpression) {
            needManualImpression = true
        } else {
            WeakHandler(null).postDelayed({
                RecyclerViewVisibilityHelper.setItemVisibility(viewBinding.recyclerView, true)
            }, 16)
        }
    }

    override fun provideLoadingView(): LoadingView2? {
        val context = requireContext()
        return SkeletonLoadingView(context).apply {
            setPadding(ResourceUtils.dpToPxInt(16), ResourceUtils.dpToPx(41.5f).toInt(), ResourceUtils.dpToPxInt(16), ResourceUtils.dpToPxInt(35))
            setAnimation("lottie/loading_skeleton/data.json")
            setImageAssetsFolder("lottie/loading_skeleton/images")
            setSkeletonImageResource(HomeResource.HomeDrawables.home_skeleton)
        }
    }

    override fun onClickMore(block: Block) {
        // Without a selection channel, the block's hasMoreSchema is passed to j.a; otherwise the
        // default channel is selected.
        if (!homePageViewModel.hasSelectionChannel()) {
            j.a(context, block?.hasMoreSchema).a()
        } else {
            homePageViewModel.requesting = true
            homePageViewModel.selectDefaultChannel()
        }
    }

    /**
     * Stays true until a non-null block has been set up while resumed.
     */
    private var isFirstLoad = true
    override fun onLoadSuccess(isRefresh: Boolean, hasMore: Boolean) {
        super.onLoadSuccess(isRefresh, hasMore)
        // The list is marked fully loaded only when no more pages exist and block data is present.
        if (!hasMore && typedViewModel().blockLiveData.value != null) {
            adapter.setLoadAll(true)
        }
        // A pending toast is shown once, cleared so later loads do not repeat it, and the
        // preference load logged as successful.
        toastTextWhenLoadSuccess?.let { toast ->
            if (toast.isNotBlank()) {
                ToastUtils.showToast(context, toastTextWhenLoadSuccess)
            }
            toastTextWhenLoadSuccess = null
            FeedLogger.logPreferenceFeedLoad(true)
        }
    }

    override fun onLoadError(empty: Boolean) {
        super.onLoadError(empty)
        // A failed load drops the pending toast and logs the preference load as failed.
        toastTextWhenLoadSuccess?.let {
            toastTextWhenLoadSuccess = null
            FeedLogger.logPreferenceFeedLoad(false)
        }
    }

    private fun setupCategoryBlockFragment(data: CategoryBlockData?) {
        // Transactions are not attempted unless the fragment is resumed; callers that skip here
        // rely on onResume to retry.
        if (!isResumed) return
        if (data == null) {
            // Null data removes the current category fragment only if it is attached; the field
            // keeps its old reference.
            categoryBlockFragment?.let {
                if (it.isAdded) {
                    childFragmentManager.beginTransaction().apply {
                        remove(it)
                        commit()
                    }
                }
            }
        } else {
            val fragmentTransaction = childFragmentManager.beginTransaction()
            // Each non-null value replaces the container's content with a new
            // CategoryBlockFragment instance rather than updating the existing one.
            fragmentTransaction.replace(HomeResource.HomeIds.category_block_container, CategoryBlockFragment.newInstance(data).also {
                categoryBlockFragment = it
            })
            fragmentTransaction.commit()
            isFirstLoad = false
        }
        // The container is hidden whenever there is no block data, including after the removal
        // above.
        viewBinding.scrollContainer.visibility = if (data == null) View.GONE else View.VISIBLE
    }
}
