/*
 * Shows a paged list of ratings for one goods item, with filter tabs and their counts drawn by a
 * RecyclerView item decoration. In onViewCreated the RatingViewModel gets the goods id from the
 * arguments, and its count LiveData are pushed into the decoration. Tab clicks come back through
 * refreshAll, which resets paging and logs the chosen filter. Deleting a rating removes it
 * locally, reloads the list and asks the cell detail service for the new total, which is passed to
 * the callback given to newInstance.
 */
package com.bytedance.ep.m_trade.detail.ratings

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.page.RecyclerViewVisibilityHelper
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.detail.logger.CourseDetailLogger
import com.bytedance.ep.m_trade.detail.page.LogExtraProvider
import com.bytedance.ep.m_trade.detail.viewmodel.GoodsDetailViewModel
import com.bytedance.ep.m_trade.detail.viewmodel.HeaderCollapseStatus
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicell.CellDetailResponse
import com.bytedance.ep.rpc_idl.rpc.CellApiService
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.loading.LoadingView
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RatingFragment @JvmOverloads constructor(
    @LayoutRes layoutId: Int = TradeResources.LayoutIds.fragment_rating,
) : PageListFragment<RatingViewModel>(layoutId), RatingRefreshCallback,
    RatingActionCallback {
    /**
     * Set to true in onResume and false in onPause, and reported through isPageVisible.
     */
    private var pageVisible = false

    /**
     * 评价数量更新回调
     */
    private var mUpdateRating: RatingCountCallback? = null

    override fun isPageVisible() = pageVisible

    override fun createViewModel(): RatingViewModel {
        return RatingViewModel()
    }

    /**
     * The same instance decorates the list, supplies the touch listener and holds the counts, so
     * the tabs it draws and the taps it handles use the same state.
     */
    private val itemDecoration = RatingTabDecoration()

    /**
     * Scoped to the parent fragment, so this shares the parent's instance; the fragment must be
     * hosted inside a parent fragment, or requireParentFragment throws on first access.
     */
    private val goodsDetailViewModel: GoodsDetailViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    })

    /**
     * Built lazily because getString and the fragment colors need an attached fragment; it is
     * first built when a load error is shown.
     */
    private val requestErrorString: Spannable by lazy {
        val string = getString(TradeResources.StringIds.new_goods_detail_load_error)
        SpannableStringBuilder(string).apply {
            setSpan(
                AbsoluteSizeSpan(ResourceUtils.dpToPxInt(14)), 0, string.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The last four characters get the highlight color and the rest get the error color;
            // for a 10-character string, 0..6 uses the error color and 6..10 the highlight. A
            // string shorter than four characters gives 0, so all of it is highlighted.
            val greenEndIndex = (string.length - 4).coerceAtLeast(0)
            setSpan(
                ForegroundColorSpan(
                    ResourceUtils.getFragmentColor(this@RatingFragment, TradeResources.ColorResources.load_error_text)
                ), 0, greenEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(
                    ResourceUtils.getFragmentColor(this@RatingFragment, TradeResources.ColorResources.load_error_highlight)
                ), greenEndIndex,
                string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override var emptyString: String = "暂无评价内容"
        set(value) {
            field = value
        }


    /**
     * Code that looks up RatingActionCallback in this container reaches this fragment's
     * deleteRating and refreshAll.
     */
    override fun onCreateDependency(): DependencyContainer {
        return DependencyContainer().apply {
            register(RatingActionCallback::class.java, this@RatingFragment)
        }
    }

    override fun initLoadingView() {
        super.initLoadingView()
        loadingView.setProgress(0.1f)
    }

    override fun onLoadError(isHead: Boolean) {
        super.onLoadError(isHead)
        // The empty action retries by calling viewModel.refresh().
        loadingView.showEmptyAction(requestErrorString,
            ContextCompat.getDrawable(requireContext(), TradeResources.CourseServiceIcons.load_error_icon)) {
            viewModel.refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        pageVisible = true
        // Items are marked visible again on each resume, after a 16 ms delay; onPause does not
        // mark them invisible.
        WeakHandler(null).postDelayed({ RecyclerViewVisibilityHelper.setItemVisibility(recyclerView, true) }, 16L)
    }

    override fun onPause() {
        super.onPause()
        pageVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (viewModel as? RatingViewModel)?.goodsId = arguments?.getLong(RATING_FRAGMENT_CELL_ID, 0) ?: 0
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Taps on the tabs the decoration draws are caught by its own touch listener and routed to
        // this fragment.
        recyclerView.addOnItemTouchListener(itemDecoration.getTouchListener())

        itemDecoration.setClickListener(this@RatingFragment)
        (viewModel as? RatingViewModel)?.allCount?.observe(viewLifecycleOwner) {
            itemDecoration.setRatingCount(it)
        }
        (viewModel as? RatingViewModel)?.pictureCount?.observe(viewLifecycleOwner) {
            itemDecoration.setVideoCount(it)
        }
        (viewModel as? RatingViewModel)?.goodCount?.observe(viewLifecycleOwner) {
            itemDecoration.setGoodCount(it)
        }
        (viewModel as? RatingViewModel)?.mediumCount?.observe(viewLifecycleOwner) {
            itemDecoration.setMidCount(it)
        }
        (viewModel as? RatingViewModel)?.badCount?.observe(viewLifecycleOwner) {
            itemDecoration.setBadCount(it)
        }
        (viewModel as? RatingViewModel)?.positiveRatio?.observe(viewLifecycleOwner) {
            itemDecoration.setGoodRatio(it)
        }
        initObserver()
    }

    override fun getCommonLogExtras(): Map<String, Any> {
        return (parentFragment as? LogExtraProvider)?.logExtra ?: HashMap()
    }

    private fun initObserver() {
        // Collapse and tab changes come from the parent's GoodsDetailViewModel and are observed
        // with viewLifecycleOwner, so they follow the current view.
        goodsDetailViewModel.headerCollapseStatus.observe(viewLifecycleOwner) {
            // Returns the list to the top when the header is no longer collapsed while this
            // fragment is not visible.
            if (it != HeaderCollapseStatus.Collapsed && !isVisible) {
                recyclerView.scrollToPosition(0)
            }
        }
        goodsDetailViewModel.selectedPosition.observe(viewLifecycleOwner) {
            if (it == 2) {
                recyclerView.scrollToPosition(0)
            }
        }
    }

    override fun adjustLoadingPosition(topMargin: Int) {
        // Copied into a local so the type check smart-casts; the layout params cast assumes the
        // loading view sits in a ConstraintLayout.
        val loadingView = loadingView
        if (loadingView is LoadingView) {
            val view: View = loadingView
            val topMarginValue = (view.layoutParams as ConstraintLayout.LayoutParams).apply {
                this.topMargin = topMargin
            }
            view.layoutParams = topMarginValue
        }
    }

    override fun deleteRating(item: DiffableItem) {
        // The order matters: remove the row, set offset to 0 so the next load starts from the
        // first page, scroll up, reload, then fetch the new total.
        val index = adapter.getDataList().indexOf(item)
        adapter.removeAt(index)
        (viewModel as? RatingViewModel)?.offset = 0L
        recyclerView.scrollToPosition(0)
        onLayoutRefresh()
        checkRatingsCountByNetwork()
    }

    private fun checkRatingsCountByNetwork(
    ) {
        val cellId = arguments?.getLong(RATING_FRAGMENT_CELL_ID, 0) ?: 0
        val cellType = arguments?.getInt(RATING_FRAGMENT_CELL_TYPE, 0) ?: 0
        val version = arguments?.getInt(RATING_FRAGMENT_VERSION, 0) ?: 0
        // Id, type and version come from the arguments written by newInstance, and each one is 0
        // when missing.
        ApiServiceFactory.createService(CellApiService::class.java).cellDetail(cellId, cellType, version, 385L, null)
            .enqueue(object : Callback<ApiResponse<CellDetailResponse>> {
                override fun onResponse(
                    call: Call<ApiResponse<CellDetailResponse>>,
                    response: SsResponse<ApiResponse<CellDetailResponse>>?
                ) {
                    // If any link in the response chain is null, the tab is told the count is 0
                    // instead.
                    val ratingCount = response?.body()?.data?.cellData?.goods?.ratingInfo?.total
                    if (ratingCount != null) {
                        // The callback runs on the main dispatcher; immediate runs it at once if
                        // already on main, and nothing runs once the view model scope is
                        // cancelled.
                        viewModel.viewModelScope.launch(Dispatchers.Main.immediate) {
                            mUpdateRating?.updateRatingCountFromTab(ratingCount)
                        }
                    } else {
                        viewModel.viewModelScope.launch(Dispatchers.Main.immediate) {
                            mUpdateRating?.updateRatingCountFromTab(0)
                        }
                    }
                }

                // On failure no count update is sent, so the shown total stays as it was.
                override fun onFailure(
                    call: Call<ApiResponse<CellDetailResponse>>?,
                    throwable: Throwable?
                ) {
                }
            })
    }

    /**
     * Resetting offset and setting scoreLevel before onLayoutRefresh makes the reload fetch the
     * first page of the chosen rating level.
     */
    override fun refreshAll(ratingType: Int) {
        (viewModel as? RatingViewModel)?.offset = 0L
        (viewModel as? RatingViewModel)?.scoreLevel = ratingType
        adapter.notifyDataSetChanged()
        onLayoutRefresh()
        // Maps the rating type to the logged filter label, for example 97 gives "picture"; any
        // unlisted type is logged as "".
        val filter = when (ratingType) {
            1 -> "bad"
            2 -> "medium"
            3 -> "good"
            97 -> "picture"
            99 -> "all"
            else -> ""
        }
        CourseDetailLogger.instance.logCommentListFilterClick(
            getCommonLogExtras(), filter
        )
    }

    /**
     * Turns off pull-to-refresh; reloads happen only through tab changes, deletion or the error
     * retry.
     */
    override fun enableRefresh(): Boolean = false

    companion object {
        @JvmStatic
        fun newInstance(updateRating: RatingCountCallback, cellId: Long, cellType: Int, version: Int) : RatingFragment {
            return RatingFragment().apply {
                this.mUpdateRating = updateRating
                arguments = Bundle().apply {
                    putLong(RATING_FRAGMENT_CELL_ID, cellId)
                    putInt(RATING_FRAGMENT_CELL_TYPE, cellType)
                    putInt(RATING_FRAGMENT_VERSION, version)
                }
            }
        }
        /**
         * These keys are shared by newInstance, which writes them, and by onViewCreated and
         * checkRatingsCountByNetwork, which read them.
         */
        const val RATING_FRAGMENT_CELL_ID = "rating_fragment_cell_id"
        const val RATING_FRAGMENT_CELL_TYPE = "rating_fragment_cell_type"
        const val RATING_FRAGMENT_VERSION = "rating_fragment_version"
    }
}
