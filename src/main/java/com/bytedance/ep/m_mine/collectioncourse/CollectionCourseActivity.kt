/*
 * Shows the user's favourited courses as category tabs, each tab a CollectCourseFragment page in a
 * ViewPager2, plus an edit mode for picking items and removing them from favourites. onCreate
 * seeds a single category with id 0, builds the pager and the tab strip, then wires the clicks.
 * The pages report back through collectCallback, and the first favourite-type counts it receives
 * append the other categories and refresh both adapters. The categories list (indexed by pager
 * position) and the fragments map (keyed by category id) are shared by every handler, which looks
 * up the current page as fragments[categories[viewPager.currentItem].id]. A bottom bar slides in
 * for editing, and a mantle view stays over its cancel button while nothing is selected.
 */
package com.bytedance.ep.m_mine.collectioncourse

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.business_utils.log.EventLogger
import com.bytedance.ep.m_mine.ResourceIds.ColorRes
import com.bytedance.ep.m_mine.ResourceIds.IdRes
import com.bytedance.ep.m_mine.ResourceIds.LayoutRes
import com.bytedance.ep.m_mine.ResourceIds.StringRes
import com.bytedance.ep.m_mine.collectioncourse.category.CollectionCategories
import com.bytedance.ep.m_mine.collectioncourse.fragment.CollectCourseFragment
import com.bytedance.ep.m_mine.collectioncourse.listener.CollectCourseEventListener
import com.bytedance.ep.route_model.RouteData
import com.bytedance.ep.rpc_idl.model.ep.apistudentfavoritegoods.FavoriteTypeNums
import com.bytedance.ep.uikit.animation.FactorInterpolator
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.base.dp
import com.bytedance.ep.uikit.pagerindicator.TabNavigator
import com.bytedance.ep.uikit.pagerindicator.SimpleTitleView
import com.bytedance.ep.uikit.pagerindicator.PagerIndicator
import com.bytedance.ep.uikit.pagerindicator.IPagerTitleView
import com.bytedance.ep.uikit.pagerindicator.LineIndicator
import com.bytedance.ep.uikit.pagerindicator.PagerTabIndicator
import com.bytedance.ep.uikit.pagerindicator.adapter.TabAdapter
import com.bytedance.ep.uikit.pagerindicator.simulation.PagerBindHelper
import com.bytedance.ep.uikit.utils.ViewPager2Utils
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import kotlin.math.abs

/**
 * All clicks arrive through the single onClick below, which branches on the view id.
 */
class CollectionCourseActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created on first use; setupTabIndicator gives it its adapter, which is notified again once
     * categories load.
     */
    private val commonNavigator: TabNavigator by lazy { TabNavigator(this) }

    /**
     * Set once the server counts have filled categories; after that onFavoriteTypeNumsLoaded does
     * nothing.
     */
    private var categoriesLoaded: Boolean = false

    /**
     * Position i in both the pager and the tab strip shows categories[i]; entries are only cleared
     * in loadIntentData and otherwise appended, so index 0 stays category id 0.
     */
    private val categories = mutableListOf<CourseCategory>()

    private val viewPager: ViewPager2 by lazy { findViewById(IdRes.view_pager) }
    private val clCancelCollect: ConstraintLayout by lazy { findViewById(IdRes.cl_cancel_collect) }
    private val ivReturn: ImageView by lazy { findViewById(IdRes.iv_return) }
    private val tvEdit: TextView by lazy { findViewById(IdRes.tv_edit) }
    private val ivAllSelect: ImageView by lazy { findViewById(IdRes.iv_all_select) }
    private val tvCancelCollect: TextView by lazy { findViewById(IdRes.tv_cancel_collect) }
    private val pagerTabIndicator: PagerTabIndicator by lazy { findViewById(IdRes.pager_tab_indicator) }
    private val llAllSelect: LinearLayout by lazy { findViewById(IdRes.ll_all_select) }
    private val cancelCollectMantle: View by lazy { findViewById(IdRes.cancel_collect_mantle) }
    private val clNothingShow: ConstraintLayout by lazy { findViewById(IdRes.cl_nothing_show) }
    private val tvFindWonderfulCourse: TextView by lazy { findViewById(IdRes.tv_find_wonderful_course) }
    private val flNothingShow: FrameLayout by lazy { findViewById(IdRes.fl_nothing_show) }

    /**
     * Also copied into each newly created page's arguments, so a page built during edit mode
     * starts in edit mode.
     */
    private var inEditMode = false

    /**
     * Filled in createFragment and never pruned; a page recreated for the same category id
     * replaces the earlier entry.
     */
    private val fragments = mutableMapOf<Int, Fragment>()

    /**
     * Logging parameters from the launching route; passed to each page as a serializable argument.
     */
    private var loggerExtras: HashMap<String, Any>? = null

    override fun getContentLayoutId() = LayoutRes.activity_collection_course

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setupViewPager and setupTabIndicator, whose adapters size themselves
        // from categories.
        loadIntentData()
        setupViewPager()
        setupTabIndicator()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        ivReturn.setOnClickListener(this)
        tvEdit.setOnClickListener(this)
        llAllSelect.setOnClickListener(this)
        tvCancelCollect.setOnClickListener(this)
        tvFindWonderfulCourse.setOnClickListener(this)
        clCancelCollect.isClickable = true
    }

    private fun setupViewPager() {
        // Swiping is off, so pages change only by programmatic setCurrentItem, such as
        // handlePageChange on tab clicks.
        viewPager.isUserInputEnabled = false
        (viewPager[0] as? RecyclerView)?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                // Starts at 1 (the seeded category) and grows when onFavoriteTypeNumsLoaded calls
                // notifyDataSetChanged.
                return categories.size
            }

            override fun createFragment(position: Int): Fragment {
                val category = categories[position]
                val bundle = Bundle()
                bundle.putInt("category_id", category.id)
                bundle.putString("category_name", category.name)
                // Captures edit mode as it is when the page is built; later toggles reach it
                // through switchSelectImageView.
                bundle.putBoolean("inEditState", inEditMode)
                bundle.putSerializable("loggerExtraKey", loggerExtras)
                val fragment = CollectCourseFragment()
                fragment.arguments = bundle
                fragment.setonNoticeActivityListener(collectCallback)
                fragments[category.id] = fragment

                // Building a page resets the bottom bar to the no-selection state: all-select off,
                // plain label, mantle covering the button.
                ivAllSelect.isSelected = false
                tvCancelCollect.text = getString(StringRes.cancel_collect)
                cancelCollectMantle.visibility = View.VISIBLE
                return fragment
            }
        }
    }

    /**
     * Callbacks from the pages; most of them act on the page now shown, found through
     * viewPager.currentItem.
     */
    private val collectCallback = object : CollectCourseEventListener {
        override fun onSelectCountChanged(selectNumber: Int) {
            // Example: selectNumber 3 hides the mantle and makes the label cancel_collect + "(3)";
            // 0 restores the plain label and covers the button.
            if (selectNumber == 0) {
                cancelCollectMantle.visibility = View.VISIBLE
                tvCancelCollect.text = getString(StringRes.cancel_collect)
            } else {
                cancelCollectMantle.visibility = View.GONE
                tvCancelCollect.text = getString(StringRes.cancel_collect) + "($selectNumber)"
            }
            // Cleared on every single-item change, even when the change leaves all items selected.
            ivAllSelect.isSelected = false

            val fragment = fragments[categories[viewPager.currentItem].id]
            if (fragment is CollectCourseFragment) {
                val count = fragment.existNumber
                // When the current page reports existNumber 0, it is asked to loadMore.
                if (count == 0) {
                    fragment.loadMore()
                }
            }
        }

        override fun onEmptyStateChanged(hasCount: Boolean, targetId: Int) {
            // Only true is handled; the page is flagged hasData = false, but the visible bars
            // change only if targetId is the page on screen.
            if (hasCount) {
                val fragment = fragments[targetId]
                (fragment as? CollectCourseFragment)?.hasData = false
                if (targetId != categories[viewPager.currentItem].id) return
                // The per-page empty overlay is shown only when the full-screen empty view is not
                // already up.
                if (clNothingShow.visibility != View.VISIBLE) {
                    flNothingShow.visibility = View.VISIBLE
                }
                clCancelCollect.visibility = View.GONE
                tvEdit.visibility = View.GONE
            }
        }

        override fun onRemoveItem(item: DiffableItem) {
            val fragment = fragments[categories[viewPager.currentItem].id]
            if (fragment is CollectCourseFragment) {
                val adapter = fragment.view?.findViewById<RecyclerView>(IdRes.recycler_view)?.adapter as? ItemList ?: return
                val list = adapter.items
                // The index is read before removal so notifyItemRemoved gets the position the item
                // had.
                val index = list.indexOf(item)
                list.remove(item)
                adapter.notifyItemRemoved(index)
            }
        }

        override fun onFavoriteTypeNumsLoaded(typeCount: MutableList<FavoriteTypeNums?>) {
            // True when the list is empty or its first entry has zero favourites; example: [(type
            // 0, 0 nums)] gives true, [(type 0, 5 nums)] gives false.
            val hasData = typeCount.isEmpty() || typeCount[0]?.favoriteNums == 0L
            if (hasData) {
                // Before any categories load, this hides the tabs, shows the full-screen empty
                // view, logs the discover event and stops.
                if (!categoriesLoaded) {
                    pagerTabIndicator.visibility = View.GONE
                    clNothingShow.visibility = View.VISIBLE

                    EventLogger.Builder.create("discover_course_show")
                        .put("event_page", "collection")
                        .send()
                    return
                }
            }

            if (!categoriesLoaded) {
                typeCount.forEach {
                    // Skips type 0, which is already seeded, and types with zero favourites.
                    // Example: [(0,5),(2,3),(3,0)] leaves categories as ids [0, 2].
                    if ((it?.favoriteType == 0) || (it?.favoriteNums == 0L)) {
                        return@forEach
                    }
                    categories.add(
                        CourseCategory(
                            it?.favoriteType
                                ?: 0,
                            CollectionCategories.categories[it?.favoriteType ?: 0]
                        )
                    )
                }

                // Keep every category page cached in the pager's RecyclerView
                ViewPager2Utils.getRecyclerView(viewPager)?.setItemViewCacheSize(categories.size)
                // Both the tab strip and the pager must be refreshed, or one would still show only
                // the seeded page.
                commonNavigator.adapter.notifyDataSetChanged()
                viewPager.adapter?.notifyDataSetChanged()
                pagerTabIndicator.visibility = View.VISIBLE
                clNothingShow.visibility = View.GONE
                categoriesLoaded = true
            }
        }

        // The label shows totalNumber, not selectedNumber; the all-select icon is on only when the
        // two are equal.
        override fun onSelectAllStateChanged(selectedNumber: Int, totalNumber: Int) {
            cancelCollectMantle.visibility = View.GONE
            tvCancelCollect.text = getString(StringRes.cancel_collect)+ "($totalNumber)"
            ivAllSelect.isSelected = selectedNumber == totalNumber
        }

        override fun onCollectNumberChanged(totalNumber: Int, selectedNumber: Int, targetId: Int) {
            // Counts from pages other than the one on screen are ignored.
            if (targetId != categories[viewPager.currentItem].id) return
            val fragment = (fragments[categories[viewPager.currentItem].id])
            // Three cases in order: no items left shows the empty overlay and flags the page, no
            // selection covers the button, otherwise the count is shown.
            if (totalNumber == 0) {
                if (clNothingShow.visibility != View.VISIBLE) {
                    flNothingShow.visibility = View.VISIBLE
                }
                (fragment as? CollectCourseFragment)?.hasData = false
            } else if (selectedNumber == 0) {
                cancelCollectMantle.visibility = View.VISIBLE
                tvCancelCollect.text = getString(StringRes.cancel_collect)
            } else {
                cancelCollectMantle.visibility = View.GONE
                tvCancelCollect.text = getString(StringRes.cancel_collect) + "($selectedNumber)"
                ivAllSelect.isSelected = totalNumber == selectedNumber
            }
        }
    }

    private fun setupTabIndicator() {
        commonNavigator.adapter = object : TabAdapter() {

            override fun getCount(): Int {
                return categories.size
            }

            override fun getIndicator(context: Context?): PagerIndicator {
                // Fixed-width line indicator: 16dp long, 3dp thick, 4dp offset, square ends.
                val linePagerIndicator = LineIndicator(context)
                linePagerIndicator.paint.color = ContextCompat.getColor(
                    this@CollectionCourseActivity,
                    ColorRes.indicator_color
                )
                linePagerIndicator.yOffset = UIUtils.dip2Px(context, 4.0f)
                linePagerIndicator.mode = LineIndicator.MODE_EXACTLY
                linePagerIndicator.lineHeight = UIUtils.dip2Px(context, 3.0f)
                linePagerIndicator.lineWidth = UIUtils.dip2Px(context, 16.0f)
                linePagerIndicator.roundRadius = 0f
                return linePagerIndicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val commonPagerTitleView = SimpleTitleView(this@CollectionCourseActivity)

                // First tab has no left padding and last tab no right padding, others 10dp each
                // side; with three tabs the paddings are (0,10),(10,10),(10,0). A single tab takes
                // the first branch.
                if (index == 0) {
                    (commonPagerTitleView as View).setPadding(
                        0.dp,
                        11.dp,
                        10.dp,
                        11.dp
                    )
                } else if (index == getCount() - 1) {
                    commonPagerTitleView.setPadding(
                        10.dp,
                        11.dp,
                        0.dp,
                        11.dp
                    )
                } else {
                    commonPagerTitleView.setPadding(
                        10.dp,
                        11.dp,
                        10.dp,
                        11.dp
                    )
                }

                commonPagerTitleView.text = categories[index].name
                commonPagerTitleView.gravity = Gravity.CENTER
                commonPagerTitleView.gradientColorEnable = true
                commonPagerTitleView.textScaleEnable = true
                commonPagerTitleView.textBoldEnable = true
                commonPagerTitleView.normalTextSize = 16f
                commonPagerTitleView.selectTextSize = 16f
                commonPagerTitleView.normalTextColor = ContextCompat.getColor(
                    this@CollectionCourseActivity,
                    ColorRes.tab_normal_text_color
                )
                commonPagerTitleView.selectedTextColor = ContextCompat.getColor(
                    this@CollectionCourseActivity,
                    ColorRes.tab_selected_text_color
                )
                // Tab clicks go through handlePageChange so the bottom bar and empty views follow
                // the new page.
                commonPagerTitleView.setOnClickListener { handlePageChange(index) }
                return commonPagerTitleView
            }
        }
        // Horizontal padding of 20dp on both ends of the tab strip.
        commonNavigator.leftPadding = 20.dp
        commonNavigator.rightPadding = 20.dp
        pagerTabIndicator.navigator = commonNavigator

        // Couples indicator and pager so the selected tab follows the pager's current item.
        PagerBindHelper.bind(pagerTabIndicator, viewPager)
    }

    private fun loadIntentData() {
        // Route log extras are read first so createFragment can pass them to every page.
        loggerExtras = RouteData.parse(intent).logExtra?.params
        categories.clear()
        // Seeds the "all" page with id 0 so the pager has a page before any server counts arrive.
        categories.add(CourseCategory(0, CollectionCategories.categories[0]))
    }

    private fun enterEditMode() {
        // Slides the bar up 60dp; the animation starts from its current translation.
        animateTranslationY(clCancelCollect, (-60).dp.toFloat())
        tvEdit.text = getString(StringRes.done)
        tvEdit.isSelected = true
        fragments.forEach {
            // Only pages whose view already exists are switched; later pages get edit mode from
            // their arguments.
            if (it.value is CollectCourseFragment && (it.value as CollectCourseFragment).isAlreadyCreateView) {
                (it.value as CollectCourseFragment).switchSelectImageView(true)
            }
        }
        // Set after the loop, so createFragment reads the new value only for pages built from here
        // on.
        inEditMode = true
    }

    private fun exitEditMode() {
        // Slides the bar back to its resting position.
        animateTranslationY(clCancelCollect, 0f)
        tvEdit.text = getString(StringRes.edit)
        tvEdit.isSelected = false
        fragments.forEach {
            if (it.value is CollectCourseFragment && (it.value as CollectCourseFragment).isAlreadyCreateView) {
                (it.value as CollectCourseFragment).switchSelectImageView(false)
                (it.value as CollectCourseFragment).clearSelectGood()
            }
        }
        ivAllSelect.isSelected = false
        tvCancelCollect.text = getString(StringRes.cancel_collect)
        cancelCollectMantle.visibility = View.VISIBLE
        inEditMode = false
    }

    private fun handlePageChange(index: Int) {
        val prevPage = viewPager.currentItem
        // Jumps of more than one tab skip the scroll animation; example: from 0 to 3 the diff is
        // 3, so the page changes without smooth scrolling.
        val indexDiff = abs(index - prevPage)

        if (index != viewPager.currentItem) {
            viewPager.setCurrentItem(index, indexDiff <= 1)

            // Read after setCurrentItem, so this is the new page; it is null if that page was
            // never created.
            val fragment = fragments[categories[viewPager.currentItem].id]
            if (inEditMode && fragment is CollectCourseFragment) {
                if (fragment.selectNumber == 0) {
                    tvCancelCollect.text = getString(StringRes.cancel_collect)
                    cancelCollectMantle.visibility = View.VISIBLE
                } else {
                    tvCancelCollect.text = getString(StringRes.cancel_collect) + "(${fragment.selectNumber})"
                    cancelCollectMantle.visibility = View.GONE
                }

                // Restores the bar to the new page's own selection, since selections are kept per
                // page.
                ivAllSelect.isSelected = fragment.isAllSelected()
            }

            if (fragment != null) {
                // A page that is not a CollectCourseFragment counts as having no data here.
                flNothingShow.visibility =
                    if ((fragment as? CollectCourseFragment)?.hasData != true) View.VISIBLE else View.GONE
                tvEdit.visibility =
                    if ((fragment as? CollectCourseFragment)?.hasData == true) View.VISIBLE else View.GONE
                clCancelCollect.visibility = if ((fragment as? CollectCourseFragment)?.hasData != true) View.GONE else View.VISIBLE
            } else {
                flNothingShow.visibility = View.GONE
                tvEdit.visibility = View.VISIBLE
                clCancelCollect.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            IdRes.iv_return -> finish()
            IdRes.tv_edit -> {
                val fragment = fragments[categories[viewPager.currentItem].id]
                (fragment as? CollectCourseFragment)?.setAutoLoadMoreEnable(false)
                // The button's label, not inEditMode, decides whether this click enters or leaves
                // edit mode.
                if (tvEdit.text.toString() == getString(StringRes.edit)) {
                    // Edit mode is entered only when the page reports canClickEditBtn true.
                    if ((fragment as? CollectCourseFragment)?.canClickEditBtn == true) {
                        enterEditMode()
                    } else {
                        // Returning here skips the delayed re-enable, so auto load-more is turned
                        // back on at once for that fragment.
                        (fragment as? CollectCourseFragment)?.setAutoLoadMoreEnable(true)
                        return
                    }
                } else {
                    exitEditMode()
                }
                WeakHandler(null).postDelayed({
                    (fragment as? CollectCourseFragment)?.setAutoLoadMoreEnable(true)
                }, 200)

                // Logged after the toggle, so event_action is "edit" when edit mode was just
                // entered.
                EventLogger.Builder.create("edit_collect_course_click")
                    .put("event_action", if (inEditMode) "edit" else "done")
                    .put("sub_page", if (viewPager.currentItem == 0) {
                        "all"
                    } else {
                        CollectionCategories.categories[categories[viewPager.currentItem].id]
                    })
                    .send()
            }
            IdRes.tv_find_wonderful_course -> {
                // Opens the home target and sends two click events, one generic with the page
                // name.
                RouterUtils.openHomeTarget(this)
                EventLogger.Builder.create("collect_discover_course_click").send()
                EventLogger.Builder.create("discover_course_click")
                    .put("event_page", "collection")
                    .send()
            }
            IdRes.ll_all_select -> {
                toggleSelectAll()
            }
            IdRes.tv_cancel_collect -> {
                cancelCollectSelected()
            }
        }
    }

    private fun toggleSelectAll() {
        val fragment = fragments[categories[viewPager.currentItem].id]
        (fragment as? CollectCourseFragment)?.setAutoLoadMoreEnable(false)
        if (fragment is CollectCourseFragment) {
            // Passes the opposite of the icon's current state and gets back how many items are now
            // selected.
            val selectNumber = fragment.switchSelectAll(!ivAllSelect.isSelected)

            if (selectNumber == 0) {
                tvCancelCollect.text = getString(StringRes.cancel_collect)
                cancelCollectMantle.visibility = View.VISIBLE
            } else {
                tvCancelCollect.text = getString(StringRes.cancel_collect) + "($selectNumber)"
                cancelCollectMantle.visibility = View.GONE
            }
        }

        // The icon flips even when the current page is not a CollectCourseFragment.
        ivAllSelect.isSelected = !ivAllSelect.isSelected
        WeakHandler(null).postDelayed({
            (fragment as? CollectCourseFragment)?.setAutoLoadMoreEnable(true)
        }, 200)

        // Reads the icon after the flip, so "all" means everything was just selected.
        EventLogger.Builder.create("pick_all_collect_click")
            .put(
                "event_action",
                if (ivAllSelect.isSelected) "all" else "cancel"
            )
            .put("sub_page", if (viewPager.currentItem == 0) {
                "all"
            } else {
                CollectionCategories.categories[categories[viewPager.currentItem].id]
            })
            .send()
    }

    private fun cancelCollectSelected() {
        // When BaseNetworkUtils.c(this) returns false, a network_unavailable toast is shown and
        // nothing else changes.
        if (BaseNetworkUtils.c(this).not()) {
            Toast.makeText(this, getString(StringRes.network_unavailable), Toast.LENGTH_SHORT)
                .show()
            return
        }

        // A visible mantle means nothing is selected, so the click does nothing.
        if (cancelCollectMantle.visibility == View.VISIBLE) {
            return
        }

        val fragment = (fragments[categories[viewPager.currentItem].id])
        if (fragment is CollectCourseFragment) {

            // pick_num is logged before cancelCollect runs, so it is the count being removed.
            EventLogger.Builder.create("cancel_collect_click")
                .put("pick_num", (fragment as? CollectCourseFragment)?.selectNumber ?: 0)
                .put("sub_page", if (viewPager.currentItem == 0) {
                    "all"
                } else {
                    CollectionCategories.categories[categories[viewPager.currentItem].id]
                })
                .put("action_type", "edit")
                .send()

            fragment.cancelCollect()
        }

        // Edit mode is left whether or not the current page could cancel anything.
        exitEditMode()

        tvCancelCollect.text = getString(StringRes.cancel_collect)
        cancelCollectMantle.visibility = View.VISIBLE
        ivAllSelect.isSelected = false
    }

    private fun animateTranslationY(view: View, translation: Float) {
        // Starting from view.translationY makes a reversed toggle continue from wherever the
        // running animation left the bar.
        val animator = ValueAnimator.ofFloat(view.translationY, translation)
        animator?.apply {
            // Runs 496ms with FactorInterpolator(4f); each frame writes the animated value back as
            // translationY.
            duration = 496L
            interpolator = FactorInterpolator(4f)
            addUpdateListener { animation ->
                (animation.animatedValue as? Float)?.let {
                    view.translationY = it
                }
            }
            start()
        }
    }

    // Stops the activity, then forces a pre-draw pass while the transition crash optimizer is active
    private fun dispatchOnStop(activity: CollectionCourseActivity) {
        activity.onStopInternal()
        val optimizerContext = EnterTransitionCrashOptimizer.getContext()
        optimizerContext?.let {
            // The pre-draw pass runs only when the optimizer has a context and on API 21 or
            // higher; any Throwable from it is swallowed.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Public path to super.onStop, because the override below does not call super itself.
     */
    fun onStopInternal() {
        super.onStop()
    }

    override fun onStop() {
        // Stop handling is routed through dispatchOnStop, which calls onStopInternal before the
        // pre-draw pass.
        dispatchOnStop(this)
    }

    companion object
}
