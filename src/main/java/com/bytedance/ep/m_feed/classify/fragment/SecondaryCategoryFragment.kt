/*
 * Shows the paged goods list of one second-level category and keeps it in step with the filter
 * ranges and sort rule held in an activity-scoped ScreenConditionViewModel. The categories and the
 * page name come from the fragment arguments. The lazily built CategoryGoodsViewModel receives
 * both categories and the shared condition model. When the ranges or sort rule change while the
 * fragment is resumed, or when onResume finds that the cached entry's conditions differ from the
 * current ones, the fragment shows loading, resets its category's cached page entry and refreshes.
 * Each method first calls PatchProxy.proxy and, when isSupported is true, returns that result
 * instead of running its body.
 */
package com.bytedance.ep.m_feed.classify.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.floatview.FloatViewManager
import com.bytedance.ep.basebusiness.floatview.StudyFloatView
import com.bytedance.ep.basebusiness.pagelist.PageListFragment
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.m_feed.R
import com.bytedance.ep.m_feed.classify.CategoryFragment
import com.bytedance.ep.m_feed.classify.ClassifyLoadingView
import com.bytedance.ep.m_feed.classify.callback.ClassifyParams
import com.bytedance.ep.m_feed.classify.viewmodel.CategoryGoodsViewModel
import com.bytedance.ep.m_feed.classify.viewmodel.ScreenConditionViewModel
import com.bytedance.ep.rpc_idl.model.ep.apicategory.Category
import com.bytedance.ep.rpc_idl.model.ep.service_common.Range
import com.bytedance.ep.uikit.base.VisibilityListener
import com.bytedance.ep.uikit.widget.loading.LoadingView2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Implements ClassifyParams itself, so the source, source tab and sort rule text are answered from
 * this fragment's arguments and the shared conditions.
 */
class SecondaryCategoryFragment : PageListFragment<CategoryGoodsViewModel>(), ClassifyParams {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        const val SOURCE = "source"
    }


    /**
     * Read once from the "first_category" argument; a missing bundle, a missing key or a
     * non-Category value all give null.
     */
    private val firstCategory: Category? by lazy {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11334)
        if (result.isSupported) {
            result.result as Category?
        } else {
            arguments?.getSerializable("first_category")
                    as? Category
        }
    }

    /**
     * Read the same way from "second_category"; its categoryId, or 0 when it is null, keys this
     * fragment's entry in the shared page-list cache.
     */
    private val secondCategory: Category? by lazy {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11337)
        if (result.isSupported) {
            result.result as Category?
        } else {
            arguments?.getSerializable("second_category")
                    as? Category
        }
    }

    /**
     * Copied into eventPageName in onAttach, with null turned into an empty string.
     */
    private val eventPage: String? by lazy {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11333)
        if (result.isSupported) {
            result.result as String?
        } else {
            arguments?.getString("event_page")
        }
    }

    override val pageName: String
        get() = eventPageName

    /**
     * Scoped to the host activity, so every fragment in that activity sees the same ranges,
     * sortRule and cache.
     */
    private val screenConditionViewModel: ScreenConditionViewModel by activityViewModels()

    /**
     * Built directly rather than through a ViewModelProvider, so it lives as long as this lazy
     * property; createViewModel and onViewCreated both use this one instance.
     */
    private val categoryGoodsViewModel: CategoryGoodsViewModel by lazy {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11332)
        if (result.isSupported) {
            result.result as CategoryGoodsViewModel
        } else {
            CategoryGoodsViewModel(firstCategory, secondCategory, screenConditionViewModel)
        }
    }

    /**
     * Stays empty until onViewCreated reads the SOURCE argument, so getSource returns an empty
     * string before then.
     */
    private var sourceFrom = ""

    override fun getSource(): String {
        return sourceFrom
    }

    private var eventPageName: String = ""

    override fun createViewModel(): CategoryGoodsViewModel {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11354)
        return if (result.isSupported) {
            result.result as CategoryGoodsViewModel
        } else {
            categoryGoodsViewModel
        }
    }

    override fun initLoadingView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11346).isSupported) {
            return
        }
        super.initLoadingView()
        loadingView.setProgress(0.3f)
    }

    override fun onCreateDependency(): DependencyContainer {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11349)
        return if (result.isSupported) {
            result.result as DependencyContainer
        } else {
            // Registers this fragment under ClassifyParams, so anything that resolves that type
            // from the container gets this fragment's source, source tab and sort rule.
            DependencyContainer().apply {
                register(ClassifyParams::class.java, this@SecondaryCategoryFragment)
            }
        }
    }

    private fun initRecycleView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11344).isSupported) {
            return
        }
        // Shared by both scroll callbacks and fetched from FloatViewManager on first use; it stays
        // null while the fragment has no activity, and the setExpanded calls then do nothing.
        var studyFloatView: StudyFloatView? = null
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (PatchProxy.proxy(
                        arrayOf(recyclerView, newState), this,
                        changeQuickRedirect, false, 11335
                    ).isSupported
                ) {
                    return
                }
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, the float view is expanded again whatever the last
                // direction was.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (studyFloatView == null) {
                        activity?.application?.let {
                            studyFloatView = FloatViewManager.getOrCreate(it).adapter
                        }
                    }
                    studyFloatView?.setExpanded(true, true)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (PatchProxy.proxy(
                        arrayOf(
                            recyclerView, dx, dy
                        ), this, changeQuickRedirect, false, 11336
                    ).isSupported
                ) {
                    return
                }
                super.onScrolled(recyclerView, dx, dy)
                if (studyFloatView == null) {
                    activity?.application?.let {
                        studyFloatView = FloatViewManager.getOrCreate(it).adapter
                    }
                }
                // Scrolling up (negative dy) expands the float view and scrolling down collapses
                // it; a zero dy leaves it unchanged.
                if (dy < 0) {
                    studyFloatView?.setExpanded(true)
                } else if (dy > 0) {
                    studyFloatView?.setExpanded(false)
                } else {
                    if (recyclerView.canScrollVertically(-1) && recyclerView.canScrollVertically(1)) {
                        return
                    }
                }
            }
        })
    }

    private fun initSecondCategoryLiveData() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11353).isSupported) {
            return
        }
        // Refreshes only while resumed; a change made while this fragment is paused is picked up
        // later by onResume through conditionIsChange.
        screenConditionViewModel.ranges.observe(
            viewLifecycleOwner
        ) {
            if (PatchProxy.proxy(arrayOf(this, it), null, changeQuickRedirect, true, 11364).isSupported) {
                return@observe
            }
            if (isResumed) {
                loadingView.showLoading()
                scrollToTop()
                viewModel.refresh()
            }
        }
        screenConditionViewModel.sortRule.observe(
            viewLifecycleOwner
        ) {
            if (PatchProxy.proxy(arrayOf(this, it), null, changeQuickRedirect, true, 11342).isSupported) {
                return@observe
            }
            if (isResumed) {
                loadingView.showLoading()
                scrollToTop()
                viewModel.refresh()
            }
        }
    }

    override fun getSourceTab(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11362)
        return if (result.isSupported) {
            result.result as String
        } else {
            // requireArguments throws IllegalStateException when the fragment has no arguments; a
            // missing key gives an empty string.
            requireArguments().getString("source_tab") ?: ""
        }
    }

    override val isPageVisible: Boolean
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11363)
            return if (result.isSupported) {
                result.result as Boolean
            } else {
                // True only when the fragment is both shown and in the resumed state.
                isVisible && isResumed
            }
        }

    override fun provideLoadingView(): LoadingView2 {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11350)
        return if (result.isSupported) {
            result.result as LoadingView2
        } else {
            ClassifyLoadingView(requireContext())
        }
    }

    /**
     * Does not move the RecyclerView. It resets the cached page-list entry for this category, or
     * for key 0 when there is no second category, setting pageIndex2 and pageSize to 0 and loaded
     * to true. Each line looks the entry up again, and nothing is written when getPageList returns
     * null.
     */
    private fun scrollToTop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11341).isSupported) {
            return
        }
        screenConditionViewModel.cache.getPageList(secondCategory?.categoryId ?: 0)?.pageIndex2 =
                0
        screenConditionViewModel.cache.getPageList(secondCategory?.categoryId ?: 0)?.pageSize =
                0
        screenConditionViewModel.cache.getPageList(secondCategory?.categoryId ?: 0)?.loaded =
                true
    }

    override fun getSortRule(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11361)
        return if (result.isSupported) {
            result.result as String
        } else {
            // Maps the current sortRule value to the showTextView of the matching
            // CategoryFragment.sortRuleList entry; a null value or no match gives "default".
            return CategoryFragment.sortRuleList.firstOrNull {
                it.goodSortRule == screenConditionViewModel.sortRule.value
            }?.showTextView ?: "default"
        }
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11360).isSupported) {
            return
        }
        super.onResume()
        val pageList = screenConditionViewModel.cache.getPageList(secondCategory?.categoryId ?: 0)
        // When the conditions match the cache and the cached items are non-empty or null, the list
        // is kept and only the bound view holders are told they are visible; otherwise control
        // falls through to a full reload.
        if (!conditionIsChange(pageList?.pageIndex2, pageList?.ranges)) {
            // Conditions unchanged and cached list not empty: only notify the visible items.
            if (!(pageList?.items?.isEmpty() == true)) {
                // An empty adapter returns here without reloading.
                var count = adapter.itemCount
                if (count <= 0) {
                    return
                }
                // findViewHolderForAdapterPosition returns null for positions that are not laid
                // out, so only bound holders that implement VisibilityListener are notified.
                for (i in 0 until count) {
                    (recyclerView.findViewHolderForAdapterPosition(i) as? VisibilityListener)?.onVisibilityChanged(
                        true)
                }
                return
            }
        }
        loadingView.showLoading()
        scrollToTop()
        viewModel.refresh()
    }

    fun setEventPageName(eventPageName: String) {
        if (PatchProxy.proxy(arrayOf(eventPageName), this, changeQuickRedirect, false, 11356).isSupported) {
            return
        }
        this.eventPageName = eventPageName
    }

    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 11343).isSupported) {
            return
        }
        super.onAttach(context)
        // Runs before any view exists, so pageName is already set by the time onViewCreated runs.
        setEventPageName(eventPage ?: "")
        emptyString = getString(R.string.no_screening_result)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(
                    view,
                    savedInstanceState
                ), this, changeQuickRedirect, false, 11355
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        adapter.setFooterText(getString(R.string.to_foot))
        // The observers use viewLifecycleOwner, so they are removed when the view is destroyed and
        // registered again on the next onViewCreated.
        initSecondCategoryLiveData()
        categoryGoodsViewModel.loadDetail("switch_category")
        sourceFrom = arguments?.getString(SOURCE) ?: ""
        initRecycleView()
    }

    /**
     * Reports whether the shared conditions differ from a cached entry's pageIndex2 and ranges.
     * Example: a null sortRule and a null pageIndex2 both default to 1, so the first check passes;
     * with two current ranges whose left values are a and b and cached lefts a and c, the sizes
     * match but c is not found, so the result is true.
     */
    fun conditionIsChange(pageIndex2: Int?, ranges: List<Range>?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(
                pageIndex2,
                ranges
            ), this, changeQuickRedirect, false, 11345
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The sortRule value is compared against pageIndex2, and each is treated as 1 when null.
        if ((screenConditionViewModel.sortRule.value ?: 1) != (pageIndex2 ?: 1)) {
            return true
        }
        // Null range lists count as size 0, so a null list and an empty list are equal here.
        if ((screenConditionViewModel.ranges.value?.size ?: 0) != (ranges?.size ?: 0)) {
            return true
        }
        // Keyed by left only: ranges that share a left value collapse into one entry, and right
        // values are never compared.
        val temp = mutableMapOf<Any?, Range>()
        screenConditionViewModel.ranges.value?.forEach {
            temp[it.left] = it
        }
        // A null cached list returns false, but only after the sizes already matched, meaning the
        // current list is also null or empty.
        return ranges?.any {
            temp[it.left] == null
        } ?: false
    }
}
