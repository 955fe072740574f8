/*
 * Shows the secondary categories of one primary category as a row of text tabs above a
 * non-swipeable ViewPager2, with one SecondaryCategoryFragment per secondary category. All inputs
 * come from the fragment arguments. onActivityCreated builds the tab views and attaches the pager
 * adapter. The first onResume then selects the tab whose id matches two_menu_id and logs that
 * selection. Later tab clicks go through listener into switchSecondary, which marks the clicked
 * tab as selected, moves the pager and logs a click event. The isFirstShow flag separates the
 * logging done on first show from the logging done on later clicks.
 */
package com.bytedance.ep.m_feed.classify.fragment

import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.rpc_idl.model.ep.apicategory.Category
import com.bytedance.ep.uikit.base.ResourceUtils

class PrimaryCategoryFragment :
    Fragment(FeedResIds.LayoutRes.fragment_primary_category) {
    /**
     * Stays true until the end of the first onResume, so switchSecondary sends no click event
     * while the initial tab is being chosen.
     */
    private var isFirstShow: Boolean = true
    private val categoryChildren: List<Category>? by lazy {
        arguments?.getSerializable("secondaryCategory") as? List<Category>
    }
    private val firstCategory: Category? by lazy {
        arguments?.getSerializable("first_category") as? Category
    }
    private val eventPage: String? by lazy { arguments?.getString("event_page") }

    /**
     * Unlike the other argument reads, this one throws if the fragment was created without
     * arguments.
     */
    private val sourceTab: String? by lazy { requireArguments().getString("source_tab") }
    private val source: String by lazy { arguments?.getString("source") ?: "" }
    /**
     * Looked up again on every access, so it is null before the view exists and after it is
     * destroyed.
     */
    private val llSecondaryTitle: LinearLayout?
        get() = view?.findViewById<LinearLayout>(FeedResIds.FeedIds.ll_secondary_title)
    /**
     * Zero-based index of the primary tab; it is logged as first_tab_position, one-based.
     */
    private val firstPosition: Int by lazy { arguments?.getInt("first_position") ?: 0 }
    private val twoMenuId: Long by lazy { arguments?.getLong("two_menu_id") ?: 0L }

    override fun onResume() {
        super.onResume()
        if (isFirstShow) {
            if (categoryChildren?.isNotEmpty() == true) {
                // Logs a click for the initially selected secondary tab once on first show; switchSecondary
                // below skips its own log while isFirstShow is still true, so this is the only
                // event for the initial selection.
                postSecondTabClick(categoryChildren?.indexOfFirst { it.categoryId == twoMenuId }?.takeIf { it >= 0 } ?: 0)
            }
            if (!categoryChildren.isNullOrEmpty()) {
                // Select the secondary tab whose id matches twoMenuId, otherwise the first one
                var index = -1
                // index is incremented once per element visited, so when the predicate matches it
                // holds the matched element's position. For example, if the match is the third
                // child, index ends at 2; if nothing matches, matched is null and tab 0 is used.
                val matched = categoryChildren?.firstOrNull {
                    index++
                    it.categoryId == twoMenuId
                }
                if (matched != null && index >= 0) {
                    if (index <= (categoryChildren?.lastIndex ?: 0)) {
                        switchSecondary(index)
                    } else {
                        switchSecondary(0)
                    }
                } else {
                    switchSecondary(0)
                }
            }
            isFirstShow = false
        }
    }

    /**
     * More than five children wraps the tabs into two rows. For example, 6 children gives two
     * rows, while 5 children fits in a single row.
     */
    private fun initSecondaryTitle() {
        val count = categoryChildren?.size ?: 0
        if (count > 5) {
            showSecondTitleTwoLine()
        } else {
            showSecondTitleOneLine()
        }
    }

    /**
     * Each tab's tag is its list index; both the click listener and switchSecondary's selection
     * loop read it.
     */
    private fun showSecondTitleOneLine() {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.HORIZONTAL
        categoryChildren?.forEachIndexed { index, category ->
            TextView(context).apply {
                text = category.categoryName
                tag = index
                textSize = 14f
                gravity = Gravity.CENTER
                maxLines = 1
                setTextColor(
                    ContextCompat.getColorStateList(
                        context,
                        FeedResIds.Color2.secondary_title_text
                    )
                )
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
                this.tag = index
                setOnClickListener(listener)
                val textLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    ResourceUtils.dpToPxInt(52),
                )
                // Every tab except the last gets a 16dp right margin as spacing.
                if (index < (categoryChildren?.size ?: 0) - 1) {
                    textLayoutParams.rightMargin = ResourceUtils.dpToPxInt(16)
                }
                layoutParams = textLayoutParams
                // Pre-selects tab 0 to match the pager's default page 0. This is needed because
                // switchSecondary(0) changes nothing when the pager is already on page 0.
                if (index == 0) {
                    isSelected = true
                }
                container.addView(this)
            }
        }
        llSecondaryTitle?.addView(container)
    }

    /**
     * With 7 children, indices 0, 2, 4 and 6 go to the top row and indices 1, 3 and 5 go to the
     * bottom row. The top row's gravity is BOTTOM and the bottom row's is TOP, so the two rows sit
     * close together across the 8dp gap.
     */
    private fun showSecondTitleTwoLine() {
        val topContainer = LinearLayout(context)
        topContainer.orientation = LinearLayout.HORIZONTAL
        topContainer.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        ).apply { bottomMargin = ResourceUtils.dpToPxInt(8) }

        val bottomContainer = LinearLayout(context)
        bottomContainer.orientation = LinearLayout.HORIZONTAL
        bottomContainer.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            )
        categoryChildren?.forEachIndexed { index, category ->
            TextView(context).apply {
                text = category.categoryName
                textSize = 14f
                maxLines = 1
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
                tag = index
                setOnClickListener(listener)
                setTextColor(
                    resources.getColorStateList(
                        FeedResIds.Color2.secondary_title_text,
                        context.theme
                    )
                )
                // Even positions go to the top row, odd positions to the bottom row
                gravity = if (index % 2 == 0) {
                    topContainer.addView(this)
                    Gravity.BOTTOM
                } else {
                    bottomContainer.addView(this)
                    Gravity.TOP
                }
                val textLayoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        ResourceUtils.dpToPxInt(36)
                    )
                // The margin test uses the overall list index, not the position within the row, so
                // only the final child overall has no right margin.
                if (index < (categoryChildren?.size ?: 0) - 1) {
                    textLayoutParams.rightMargin = ResourceUtils.dpToPxInt(16)
                }
                layoutParams = textLayoutParams
                if (index == 0) {
                    isSelected = true
                }
            }
        }
        llSecondaryTitle?.addView(topContainer)
        llSecondaryTitle?.addView(bottomContainer)
    }

    /**
     * Selection is applied by walking each row container in llSecondaryTitle and comparing each
     * child's tag with position. This handles both the one-row and two-row layouts.
     */
    fun switchSecondary(position: Int) {
        if (!isFirstShow) {
            postSecondTabClick(position)
        }
        if (position >= 0) {
            // When the pager is already on this page, the tab selection is left untouched as well.
            if (viewPager?.currentItem != position) {
                llSecondaryTitle?.children?.forEach {
                    (it as? ViewGroup)?.children?.forEach { child ->
                        child.isSelected = child.tag == position
                    }
                }
                // Passing false switches pages without the scroll animation.
                viewPager?.setCurrentItem(position, false)
            }
        }
    }

    /**
     * Positions are logged one-based; for example, position 0 is sent as "1". A missing category
     * id is logged as "0".
     */
    private fun postSecondTabClick(position: Int) {
        LogEvent.EventBuilder.obtain("course_second_tab_click")
            .addString("first_tab", firstCategory?.categoryName)
            .addString("first_tab_position", (firstPosition + 1).toString())
            .addString("first_tab_id", (firstCategory?.categoryId ?: 0L).toString())
            .addString("second_tab", categoryChildren?.get(position)?.categoryName)
            .addString("second_tab_position", (position + 1).toString())
            .addString("second_tab_id", (categoryChildren?.get(position)?.categoryId ?: 0L).toString())
            .addString("event_page", eventPage).flush()
    }

    private fun initViewPager() {
        // Swiping is turned off, so pages change only through the tabs.
        viewPager?.isUserInputEnabled = false
        (viewPager?.get(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER
        viewPager?.adapter = CategoryPagerAdapter()
    }

    private val viewPager: ViewPager2?
        get() = view?.findViewById<ViewPager2>(FeedResIds.FeedIds.view_pager)

    /**
     * This runs after the view exists, so the findViewById-based getters resolve here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (categoryChildren != null && !categoryChildren.isNullOrEmpty()) {
            initSecondaryTitle()
            initViewPager()
        }
    }

    /**
     * A view without an Int tag maps to -1, which fails the position >= 0 check in
     * switchSecondary.
     */
    private val listener = View.OnClickListener {
        val position = it?.tag as? Int
        switchSecondary(position ?: -1)
    }

    /**
     * Built on this fragment, so the pages are child fragments tied to this fragment's lifecycle.
     */
    inner class CategoryPagerAdapter : FragmentStateAdapter(this@PrimaryCategoryFragment) {

        override fun getItemCount(): Int {
            return categoryChildren?.size ?: 0
        }

        /**
         * Each page receives the primary category and its own secondary category, plus the same
         * event_page, source_tab and source values this fragment received.
         */
        override fun createFragment(position: Int): Fragment {
            val bundle = Bundle().apply {
                putSerializable("first_category", firstCategory)
                putSerializable("second_category", categoryChildren?.get(position))
                putString("event_page", eventPage)
                putString("source_tab", sourceTab)
                putString("source", source)
            }
            return SecondaryCategoryFragment().apply {
                arguments = bundle
            }
        }
    }
}
