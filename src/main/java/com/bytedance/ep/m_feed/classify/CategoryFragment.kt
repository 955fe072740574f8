/*
 * Shows a course-category browser: a tab list of primary categories beside a ViewPager2 with one
 * PrimaryCategoryFragment per category, plus price-range and sort-rule filter popups.
 * onViewCreated starts the flow: it wires clicks, observes CategoryListViewModel.categories and
 * fetches them. Each non-empty result is blacklist-filtered into categoryList, which feeds both
 * the tab adapter and CategoryPagerAdapter. Filter choices are written to the activity-scoped
 * ScreenConditionViewModel, so other fragments of the same activity see them. The two popups share
 * prepareShowCondition, so that only one is open at a time and a pending one opens after the other
 * has finished hiding.
 */
package com.bytedance.ep.m_feed.classify

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.floatview.FloatConfig
import com.bytedance.ep.basebusiness.floatview.FloatViewManager
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.e.TabPageListener
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_study.IStudyService
import com.bytedance.ep.m_feed.R
import com.bytedance.ep.m_feed.classify.bean.SortRuleBean
import com.bytedance.ep.m_feed.classify.blacklist.CategoryBlacklist
import com.bytedance.ep.m_feed.classify.callback.ConditionSelectListener
import com.bytedance.ep.m_feed.classify.callback.IntCallback
import com.bytedance.ep.m_feed.classify.callback.LoadingStateListener
import com.bytedance.ep.m_feed.classify.callback.StringCallback
import com.bytedance.ep.m_feed.classify.callback.VoidCallback
import com.bytedance.ep.m_feed.classify.fragment.PrimaryCategoryFragment
import com.bytedance.ep.m_feed.classify.item.NamedItemImpl
import com.bytedance.ep.m_feed.classify.screencondition.ScreenConditionPopup
import com.bytedance.ep.m_feed.classify.screencondition.ScreenConditionPopup2
import com.bytedance.ep.m_feed.classify.viewmodel.CategoryListViewModel
import com.bytedance.ep.m_feed.classify.viewmodel.ScreenConditionViewModel
import com.bytedance.ep.rpc_idl.model.ep.apicategory.Category
import com.bytedance.ep.rpc_idl.model.ep.service_common.Range
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.statusbar.StatusBarModeHelper
import com.bytedance.ep.utils.AppHolder
import com.bytedance.news.common.service.manager.ServiceManager
import com.google.gson.Gson
import java.io.Serializable

class CategoryFragment : Fragment(R.layout.home_category_fragment) {

    companion object {
        /**
         * Argument keys read back in onAttach, onViewCreated and the lazy oneMenuId; "source" uses
         * a literal key instead.
         */
        const val SHOW_ENTIRE_SCREEN = "show_entire_screen"
        const val ONE_MENU_ID = "one_menu_id"
        const val TWO_MENU_ID = "two_menu_id"
        /**
         * Maps an index from 0 to 4 to a price Range; the last bucket runs from 500 to
         * Long.MAX_VALUE.
         */
        val priceRangeMap: Map<Int, Range>
        val sortRuleList: List<SortRuleBean>

        init {
            priceRangeMap = mapOf(Pair(0, Range(0, 50)),
                    Pair(1, Range(50, 100)),
                    Pair(2, Range(100, 200)),
                    Pair(3, Range(200, 500)),
                    Pair(4, Range(500, Long.MAX_VALUE)))

            // Listed in display order, so the ids go 1, 2, 4, 3. Id 1 is the default rule, which
            // selectSortRule and the click handler treat as "no sort filter applied".
            sortRuleList = listOf(
                    SortRuleBean(1, ResourceUtils.getString(R.string.sort_rule_default), "default"),
                    SortRuleBean(2, ResourceUtils.getString(R.string.sort_rule_praise_first), "praise_first"),
                    SortRuleBean(4, ResourceUtils.getString(R.string.sort_rule_buy_most_first), "buy_most_first"),
                    SortRuleBean(3, ResourceUtils.getString(R.string.sort_rule_low_price_first), "low_price_first")
            )
        }

        /**
         * Every parameter has a default, so a bare newInstance() gives a non-full-screen page with
         * no preselected menus and an empty source.
         */
        fun newInstance(
            showEntireScreen: Boolean = false,
            oneMenuId: Long = 0L,
            twoMenuId: Long = 0L,
            source: String = ""
        ): CategoryFragment {
            val bundle = Bundle().apply {
                putBoolean(SHOW_ENTIRE_SCREEN, showEntireScreen)
                putLong(ONE_MENU_ID, oneMenuId)
                putLong(TWO_MENU_ID, twoMenuId)
                putString("source", source)
            }
            return CategoryFragment().apply { arguments = bundle }
        }
    }

    /**
     * Holds the secondary menu id until the first pager page is created; CategoryPagerAdapter then
     * resets it to 0.
     */
    var twoMenuId: Long = 0
    private val source by lazy { arguments?.getString("source") ?: "" }

    /**
     * Lazy, so its first read must come after onAttach has set showEntireScreen, or the value
     * stays fixed at "find_course".
     */
    private val sourceTab by lazy { if (showEntireScreen) "pick_course" else "find_course" }
    /**
     * Being a getter rather than lazy, it always reflects the current showEntireScreen.
     */
    val eventPage: String get() = if (showEntireScreen) "tab_collection_page" else "find_course"

    // data
    private val categoryList = mutableListOf<Category>()
    /**
     * Fragment-scoped, so the category list is refetched for each instance; the filter view model
     * below is shared at activity scope.
     */
    private val viewModel by viewModels<CategoryListViewModel>()
    private val screenConditionViewModel by activityViewModels<ScreenConditionViewModel>()

    // popup
    private var priceRangeCondition: ScreenConditionPopup? = null
    /**
     * Both popups are created lazily on the first click of their entry view and then reused.
     */
    private var sortRuleCondition: ScreenConditionPopup2? = null
    /**
     * Holds the popup that should open once the other popup's hide finishes; animState consumes it
     * and each finishing selection clears it.
     */
    private var prepareShowCondition: VoidCallback? = null

    // view
    private val clCategoryContent: ConstraintLayout? get() = view?.findViewById<ConstraintLayout>(R.id.cl_category_content)
    /**
     * Every view property is looked up again on each access and is null before onCreateView or
     * after onDestroyView.
     */
    private val recyclerview: RecyclerView? get() = view?.findViewById<RecyclerView>(R.id.recyclerview)
    private val flPrimaryTitle: FrameLayout? get() = view?.findViewById<FrameLayout>(R.id.fl_primary_title)
    private val viewPager: ViewPager2? get() = view?.findViewById<ViewPager2>(R.id.view_pager)
    private val rvReload: RelativeLayout? get() = view?.findViewById<RelativeLayout>(R.id.rv_reload)
    private val btnReset: Button? get() = view?.findViewById<Button>(R.id.btn_reset)
    private val ivBack: ImageView? get() = view?.findViewById<ImageView>(R.id.iv_back)
    private val llScreenConditions: LinearLayout? get() = view?.findViewById<LinearLayout>(R.id.ll_screen_conditions)
    /**
     * Filled in by the post in onStart and used only through windowHeight.
     */
    private var llScreenConditionsHeight: Int = 0
    private var topBarHeight: Int = 0

    /**
     * Height of the activity content root, or 0 when the context is not an Activity.
     */
    private val contentHeight by lazy {
        (context as? Activity)?.window?.decorView?.findViewById<View>(android.R.id.content)?.height ?: 0
    }
    /**
     * Popup height is what remains below the fragment's top padding, the top bar and the filter
     * row. It is computed once, on first use when a popup is built, so it keeps whatever the two
     * measured heights hold at that moment.
     */
    private val windowHeight by lazy {
        contentHeight - requireView().paddingTop - llScreenConditionsHeight - topBarHeight
    }
    private var showEntireScreen: Boolean = false

    /**
     * Primary category to preselect; 0 when absent, which matches no category unless one has id 0.
     */
    private val oneMenuId by lazy { arguments?.getLong(ONE_MENU_ID) ?: 0L }

    private val priceRangeConditionSelect =
        object : ConditionSelectListener {
            // Invoked on the popup's reset action; it only logs, while the actual range update
            // happens in finishConditionSelect.
            override fun applyConditionSelect(data: List<Range>) {
                logClickPriceRange("reset", data)
            }

            // Clears any pending popup, marks the entry view selected only when ranges remain, and
            // writes a fresh copy into the shared LiveData only when priceRangeIsChange reports a
            // difference, so observers are not triggered by an unchanged selection.
            override fun finishConditionSelect(data: List<Range>, isDone: Boolean) {
                if (activity == null || activity?.isFinishing == true) return
                prepareShowCondition = null
                if (isDone) {
                    logClickPriceRange("confirm", data)
                }
                view?.findViewById<ScreenConditionView>(R.id.price_range_condition_view)!!
                    .setSelectedState(data.isNotEmpty())
                val range = screenConditionViewModel.ranges
                if (priceRangeIsChange(data)) {
                    val value = mutableListOf<Range>().also { it.addAll(data) }
                    range.value = value
                }
            }
        }

    /**
     * Receives the chosen rule's display text; the log looks up its buried-point string, which is
     * null if no rule has that text, and selectSortRule then applies it.
     */
    private val sortRuleConditionSelect = StringCallback {
        if (activity == null || activity?.isFinishing == true) return@StringCallback
        prepareShowCondition = null
        LogEvent.EventBuilder.obtain("order_method_click")
                .addString("event_page", eventPage)
                .addString("order_by", sortRuleList.firstOrNull { rule -> rule.showTextView == it }?.buriedPointStr)
                .flush()
        selectSortRule(it)
    }

    // Shows the condition popup that was waiting for the other one to finish hiding
    private val animState: LoadingStateListener = object : LoadingStateListener {
        // Runs as the popups' dismiss callback. It opens the waiting popup through the same
        // onCallback the click handler's else branches use, then marks that popup's entry view
        // selected.
        override fun onRetry() {
            if (prepareShowCondition == null || activity == null || activity?.isFinishing == true) return
            if (prepareShowCondition is ScreenConditionPopup) {
                prepareShowCondition?.onCallback()
                view?.findViewById<ScreenConditionView>(R.id.price_range_condition_view)!!
                    .setSelectedState(true)
            } else if (prepareShowCondition is ScreenConditionPopup2) {
                prepareShowCondition?.onCallback()
                view?.findViewById<ScreenConditionView>(R.id.sort_rule_condition_view)!!
                    .setSelectedState(true)
            }
        }
    }

    private fun adaptiveStatusBar() = StatusBarModeHelper.setLightStatusBar(requireActivity().window, true)

    /**
     * Ignores positions outside the fetched category count, and does nothing beyond logging when
     * the already-shown tab is tapped again.
     */
    private val itemClick = IntCallback {
        if (it < 0 || it >= viewModel.categories.value?.size ?: 0) return@IntCallback

        postFirstTabClick(it)
        if (it != viewPager?.currentItem) {
            (recyclerview?.adapter as? ItemList)?.apply {
                // Re-marks every tab: for a tap on index 3 of five, index 3 gets 0, index 2 gets
                // 2, index 4 gets 3, and indexes 0 and 1 get 1.
                items?.forEachIndexed { index, diffableItem ->
                    val item = (diffableItem as? NamedItemImpl)
                    when (index) {
                        it -> item?.selectedIndex = 0
                        it - 1 -> item?.selectedIndex = 2
                        it + 1 -> item?.selectedIndex = 3
                        else -> item?.selectedIndex = 1
                    }
                }
            }
            recyclerview?.adapter?.notifyDataSetChanged()
            // FragmentStateAdapter tags its pages as "f" + item id
            (childFragmentManager.findFragmentByTag("f$it") as? PrimaryCategoryFragment)?.switchSecondary(0)
            // No smooth scroll; with user input disabled in initViewPager, this is the only way
            // pages change.
            viewPager?.setCurrentItem(it, false)
        }
    }

    private fun failureGetCategoryData() {
        rvReload?.isVisible = true
    }

    /**
     * One listener is shared by all clickable views in initEvent and dispatched on view id.
     */
    private val clickListener = View.OnClickListener {
        when (it?.id) {

            R.id.btn_reset -> {
                // Retries the fetch and hides the reload panel; the observer shows it again if the
                // new result is empty.
                viewModel.fetchCategories()
                rvReload?.visibility = View.GONE
            }

            R.id.iv_back -> activity?.finish()
            R.id.fl_search -> {
                val sdkService = ServiceManager.getService(IStudyService::class.java)
                // Passes the currently shown hint text as the search query seed, along with the
                // page and tab it came from.
                sdkService?.jumpToSearchPage(
                    view?.findViewById<TextView>(R.id.tv_search_hint)!!.text.toString(),
                    requireContext(),
                    mapOf("search_entrance_page" to eventPage, "source_tab" to sourceTab, "source_scene" to "search")
                )
                LogEvent.EventBuilder.obtain("home_search")
                    .addString("req_id", "")
                    .addString("search_entrance_page", eventPage)
                    .addString("source_tab", sourceTab)
                    .addString("source_scene", "search")
                    .addString("source_position", "")
                    .log().flush()
            }
            R.id.price_range_condition_view -> {
                if (priceRangeCondition == null) {
                    llScreenConditions?.let {
                        priceRangeCondition = ScreenConditionPopup(
                            context = context, locationView = it,
                            popupHeight = windowHeight, listener = priceRangeConditionSelect,
                            dismissCallback = animState
                        )
                    }
                }
                // Local copy so the smart cast in the branches below holds while the property
                // itself stays mutable.
                val priceRangeCondition = priceRangeCondition
                when {
                    // Three cases: tapping while this popup is open closes it; while the sort
                    // popup is open, queues this popup and hides that one so animState opens this
                    // one afterwards; otherwise opens it directly.
                    priceRangeCondition?.isShowing() == true -> {
                        prepareShowCondition = null
                        priceRangeCondition.hide()
                        // The entry stays highlighted after closing only while some price range is
                        // applied.
                        if (screenConditionViewModel.ranges.value.isNullOrEmpty()) {
                            view?.findViewById<ScreenConditionView>(R.id.price_range_condition_view)!!
                                .setSelectedState(false)
                        }
                    }
                    sortRuleCondition?.isShowing() == true -> {
                        prepareShowCondition = priceRangeCondition
                        sortRuleCondition?.hide()
                        // A null sort rule counts as the default rule 1, so the sort entry is
                        // un-highlighted.
                        if ((screenConditionViewModel.sortRule.value ?: 1) == 1) {
                            view?.findViewById<ScreenConditionView>(R.id.sort_rule_condition_view)!!
                                .setSelectedState(false)
                        }
                    }
                    else -> {
                        prepareShowCondition = null
                        priceRangeCondition?.onCallback()
                        view?.findViewById<ScreenConditionView>(R.id.price_range_condition_view)!!
                            .setSelectedState(true)
                    }
                }
                logClickScreenCondition("price_filter_entrance_click")
            }
            R.id.sort_rule_condition_view -> {
                if (sortRuleCondition == null) {
                    llScreenConditions?.let {
                        sortRuleCondition = ScreenConditionPopup2(
                            context = context, locationView = it,
                            popupHeight = windowHeight, listener = sortRuleConditionSelect,
                            dismissCallback = animState
                        )
                    }
                }
                when {
                    // Mirrors the price branch: close self, queue self behind the open price
                    // popup, or open directly.
                    sortRuleCondition?.isShowing() == true -> {
                        prepareShowCondition = null
                        sortRuleCondition?.hide()
                        // Un-highlights only when the rule is the default; a null value is treated
                        // as 1.
                        if ((screenConditionViewModel.sortRule.value ?: 1) == 1) {
                            view?.findViewById<ScreenConditionView>(R.id.sort_rule_condition_view)!!
                                .setSelectedState(false)
                        }
                    }
                    priceRangeCondition?.isShowing() == true -> {
                        prepareShowCondition = sortRuleCondition
                        priceRangeCondition?.hide()
                        if (screenConditionViewModel.ranges.value.isNullOrEmpty()) {
                            view?.findViewById<ScreenConditionView>(R.id.price_range_condition_view)!!
                                .setSelectedState(false)
                        }
                    }
                    else -> {
                        prepareShowCondition = null
                        sortRuleCondition?.onCallback()
                        view?.findViewById<ScreenConditionView>(R.id.sort_rule_condition_view)!!
                            .setSelectedState(true)
                    }
                }
                logClickScreenCondition("order_method_entrance_click")
            }
        }
    }

    private fun logClickScreenCondition(opType: String) {
        LogEvent.EventBuilder.obtain(opType).addString("event_page", eventPage).flush()
    }

    private fun logClickPriceRange(opType: String, priceRange: List<Range>) {
        // Ranges are sent as their Gson JSON form, so an empty selection logs "[]".
        LogEvent.EventBuilder.obtain("price_filter_op")
            .addString("filters", Gson().toJson(priceRange).toString())
            .addString("op_type", opType)
            .addString("event_page", eventPage).flush()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Read here rather than lazily so eventPage and sourceTab are correct before any view
        // work.
        showEntireScreen = requireArguments().getBoolean(SHOW_ENTIRE_SCREEN)
    }

    private fun initLiveData() {
        // An empty list is treated as a failed fetch and shows the reload panel instead of the
        // tabs.
        viewModel.categories.observe(viewLifecycleOwner) {
            if (it.isEmpty()) {
                failureGetCategoryData()
            } else {
                successGetCategoryData(it)
            }
        }
        ServiceManager.getService(IStudyService::class.java)
            ?.observeHintUpdate(viewLifecycleOwner) { word ->
                if (word.isEmpty()) return@observeHintUpdate
                view?.findViewById<TextView>(R.id.tv_search_hint)!!.text = word
            }
    }

    private fun initEvent() {
        // Must run after the view exists; the non-null assertions below would throw otherwise.
        btnReset?.setOnClickListener(clickListener)
        ivBack?.setOnClickListener(clickListener)
        view?.findViewById<FrameLayout>(R.id.fl_search)!!.setOnClickListener(clickListener)
        view?.findViewById<ScreenConditionView>(R.id.sort_rule_condition_view)!!.setOnClickListener(clickListener)
        view?.findViewById<ScreenConditionView>(R.id.price_range_condition_view)!!.setOnClickListener(clickListener)
    }

    private fun successGetCategoryData(categories: List<Category>) {
        // The index is taken in the filtered list, which is the same list the tabs and pages use.
        val matchIndex = categories.filterNot {
            CategoryBlacklist.getPrimaryCategoryBlacklist().contains(it.categoryId)
        }.indexOfFirst {
            it.categoryId == oneMenuId
        }
        val matched = matchIndex >= 0
        flPrimaryTitle?.isVisible = true
        categoryList.clear()
        categoryList.addAll(categories)
        // The category list is rebuilt on every emission, so a refetch fully replaces the tabs and
        // pager pages.
        categoryList.removeAll {
            CategoryBlacklist.getPrimaryCategoryBlacklist().contains(it.categoryId)
        }
        // Highlights around the matched tab; for example, a match at index 2 marks 1, 2 and 3 with
        // 2, 0 and 3. A match at 0 or no match falls to the else branch, which marks index 0 with
        // 0 and index 1 with 3.
        categoryList.map {
            NamedItemImpl(it.categoryName ?: "", R.layout.home_category_default_item)
        }.mapIndexed { index, named ->
            if (matched && matchIndex > 0) {
                if (index == matchIndex - 1) named.selectedIndex = 2
                if (index == matchIndex) named.selectedIndex = 0
                if (index == matchIndex) postFirstTabClick(0)
                if (index == matchIndex + 1) named.selectedIndex = 3
            } else {
                if (index == 0) named.selectedIndex = 0
                if (index == 0) postFirstTabClick(0)
                if (index == 1) named.selectedIndex = 3
            }
            named
        }.also { list ->
            recyclerview?.adapter = ItemList(DependencyContainer().also {
                it.register(IntCallback::class.java, itemClick)
            }).apply {
                appendAll(list)
            }
        }
        // Opens the pager on the matched category, or on the first one when nothing matched.
        val firstIndex = if (matched && matchIndex < categories.size) {
            matchIndex
        } else {
            0
        }
        initViewPager(firstIndex)
    }

    private fun initViewPager(index: Int) {
        // Swipes are disabled so the pager always follows the tab list.
        viewPager?.isUserInputEnabled = false
        (viewPager?.get(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER
        viewPager?.adapter = CategoryPagerAdapter()
        viewPager?.setCurrentItem(index, false)
    }

    /**
     * Positions are logged 1-based, so index 0 is reported as "1". The index must be valid in
     * categoryList.
     */
    private fun postFirstTabClick(firstIndex: Int) {
        LogEvent.EventBuilder.obtain("course_first_tab_click")
            .addString("first_tab", categoryList[firstIndex].categoryName)
            .addString("first_tab_position", "${firstIndex + 1}")
            .addString("first_tab_id", categoryList[firstIndex].categoryId.toString())
            .addString("event_page", eventPage)
            .flush()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read here rather than lazily because CategoryPagerAdapter later clears it.
        twoMenuId = arguments?.getLong(TWO_MENU_ID) ?: 0L
        ivBack?.isVisible = showEntireScreen
        // In the embedded tab, the top padding is set to the status bar height; windowHeight
        // subtracts it through paddingTop.
        if (!showEntireScreen) {
            val position = UIUtils.getStatusBarHeight(requireContext())
            requireView().setPadding(requireView().paddingLeft, position, requireView().paddingRight, requireView().paddingBottom)
        }
        initLiveData()
        initEvent()
        viewModel.fetchCategories()
    }

    override fun onStart() {
        super.onStart()
        // Posted so the measurements run after layout, when measuredHeight and the margins are
        // final.
        clCategoryContent?.post {
            // Total vertical space of the filter row, with both margins included; 0 if the row is
            // missing.
            llScreenConditionsHeight = llScreenConditions?.let {
                val mp = (it.layoutParams as? ViewGroup.MarginLayoutParams)
                val mp1 = (it.layoutParams as? ViewGroup.MarginLayoutParams)
                it.measuredHeight + (mp?.bottomMargin ?: 0) + (mp1?.topMargin ?: 0)
            } ?: 0
            val topBar = view?.findViewById<LinearLayout>(R.id.ll_top_bar)
            if (topBar != null) {
                val mp = (topBar.layoutParams as? ViewGroup.MarginLayoutParams)
                val mp1 = (topBar.layoutParams as? ViewGroup.MarginLayoutParams)
                // Same sum for the top bar; it keeps its previous value if the bar is not found.
                topBarHeight = (mp?.topMargin ?: 0) + topBar.measuredHeight + (mp1?.bottomMargin
                    ?: 0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        adaptiveStatusBar()
        (requireActivity() as? TabPageListener)?.onTabChanged("find_course")
        // Full-screen mode resumes the floating view with a 24dp offset and its own event page;
        // the embedded tab only relabels the event page.
        if (showEntireScreen) {
            FloatViewManager.getOrCreate(AppHolder.application).adapter?.resume()
            FloatViewManager.getOrCreate(AppHolder.application)
                .updateOffset(ResourceUtils.dpToPx(24))
            FloatViewManager.getOrCreate(AppHolder.application)
                .adapter
                ?.eventPage = "tab_collection_page"
        } else {
            FloatViewManager.getOrCreate(AppHolder.application)
                .adapter
                ?.eventPage = "find_tab"
        }
        // A paused flag skips re-adding the float view exactly once and is then cleared, so the
        // next resume adds it again.
        if (!FloatConfig.isPaused) {
            FloatViewManager.getOrCreate(AppHolder.application).adapter?.addToContainer()
        } else {
            FloatConfig.isPaused = false
        }

    }

    override fun onPause() {
        // Only full-screen mode removes the floating view, matching the resume path that resumed
        // and offset it.
        if (showEntireScreen) {
            FloatViewManager.getOrCreate(AppHolder.application)
                    .adapter
                    ?.removeFloatView()
        }
        super.onPause()
    }

    /**
     * Looks up the rule by its display text and ignores unknown text.
     */
    private fun selectSortRule(goodSortRule: String?) {
        if (goodSortRule == null) return
        val sortRule = sortRuleList.firstOrNull { it.showTextView == goodSortRule } ?: return
        view?.findViewById<ScreenConditionView>(R.id.sort_rule_condition_view)!!
                .setScreenConditionText(sortRule.showTextView ?: "")
        // Choosing the default rule un-highlights the entry and writes 1 only if a different
        // non-null rule was set, so a never-set value stays null. For example, when the value is
        // null, picking rule 2 writes 2, while picking rule 1 writes nothing.
        if (sortRule.goodSortRule == 1) {
            view?.findViewById<ScreenConditionView>(R.id.sort_rule_condition_view)!!
                    .setSelectedState(false)
            if (screenConditionViewModel.sortRule.value != null
                && screenConditionViewModel.sortRule.value != sortRule.goodSortRule) {
                screenConditionViewModel.sortRule.value = sortRule.goodSortRule
            }
        } else {
            if (sortRule.goodSortRule != screenConditionViewModel.sortRule.value) {
                screenConditionViewModel.sortRule.value = sortRule.goodSortRule
            }
        }
    }

    /**
     * Reports a change when the counts differ or when any new range's left bound is missing from
     * the current set. For example, current [0–50] against [0–50] gives false, and against
     * [50–100] gives true. Right bounds are not compared, and null is treated like an empty list.
     */
    fun priceRangeIsChange(data: List<Range>?): Boolean {
        if ((screenConditionViewModel.ranges.value?.size ?: 0) != (data?.size ?: 0)) {
            return true
        }
        val priceRanges = mutableMapOf<Long, Range>()
        screenConditionViewModel.ranges.value?.forEach {
            priceRanges[it.left] = it
        }
        data?.forEach {
            if (priceRanges[it.left] == null) {
                return true
            }
        }
        return false
    }

    /**
     * Reads categoryList live, so it must be installed after successGetCategoryData has filled the
     * list.
     */
    private inner class CategoryPagerAdapter : FragmentStateAdapter(this) {
        override fun getItemCount() = categoryList.size

        override fun createFragment(position: Int): Fragment {
            val item = categoryList[position]
            val bundle = Bundle().also {
                // Passes both the category's children and the category itself as Serializable,
                // plus its position and logging context.
                it.putSerializable("secondaryCategory", item.children as? Serializable?)
                it.putSerializable("first_category", item as Serializable?)
                it.putInt("first_position", position)
                it.putString("event_page", eventPage)
                it.putString("source_tab", sourceTab)
                // Only the first page created receives the secondary menu id; for example, with
                // twoMenuId 7 that page gets 7 and every later page gets 0.
                it.putLong(TWO_MENU_ID, twoMenuId)
                if (twoMenuId > 0) {
                    twoMenuId = 0
                }
                it.putString("source", source)
            }
            return PrimaryCategoryFragment().apply {
                arguments = bundle
            }
        }

    }
}
