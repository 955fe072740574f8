package com.bytedance.ep.uikit.pagerindicator

import android.content.Context
import android.database.DataSetObserver
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.bytedance.ep.uikit.pagerindicator.adapter.TabAdapter
import com.bytedance.ep.uikit.pagerindicator.model.PageInfo

/**
 * A row of tab titles (from its adapter) with an indicator behind them. It marks the selected
 * tab, lets the titles follow the pages' scrolling (entered / left by the scroll's fraction) and
 * scrolls the row so that the current tab stays in view. In adjust mode the titles share the
 * width and the row does not scroll.
 */
class TabNavigator(context: Context?) : FrameLayout(context!!), PagerNavigator {

    var scrollView: HorizontalScrollView? = null
        private set
    var titleContainer: LinearLayout? = null
        private set
    private var indicatorContainer: FrameLayout? = null
    var pagerIndicator: PagerIndicator? = null
        private set

    var isAdjustMode = false
    var leftPadding = 0
    var rightPadding = 0
    /** Where the current tab stays when the row scrolls: 0 the left edge, 0.5 the middle. */
    var scrollPivotX = 0.5f

    private val pages = ArrayList<PageInfo>()
    private var selectedIndex = 0
    private var scrollState = ViewPager.SCROLL_STATE_IDLE
    private var lastPosition = 0f

    private val observer = object : DataSetObserver() {
        override fun onChanged() {
            init()
        }
    }

    var adapter: TabAdapter? = null
        set(value) {
            if (field === value) return
            field?.unregisterDataSetObserver(observer)
            field = value
            value?.registerDataSetObserver(observer)
            init()
        }

    private val count: Int get() = adapter?.count ?: 0

    private fun init() {
        removeAllViews()
        pages.clear()
        val content = FrameLayout(context)
        if (isAdjustMode) {
            scrollView = null
            addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        } else {
            scrollView = HorizontalScrollView(context).apply {
                isHorizontalScrollBarEnabled = false
                isFillViewport = true
                addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
            }
            addView(scrollView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        indicatorContainer = FrameLayout(context).also {
            content.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        titleContainer = LinearLayout(context).also {
            it.orientation = LinearLayout.HORIZONTAL
            it.setPadding(leftPadding, 0, rightPadding, 0)
            content.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        val adapter = adapter ?: return
        for (i in 0 until count) {
            val title = adapter.getTitleView(context, i) as? View ?: continue
            val params = if (isAdjustMode) {
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            } else {
                title.layoutParams as? LinearLayout.LayoutParams
                    ?: LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            titleContainer?.addView(title, params)
        }
        pagerIndicator = adapter.getIndicator(context)
        (pagerIndicator as? View)?.let {
            indicatorContainer?.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        if (selectedIndex >= count) selectedIndex = (count - 1).coerceAtLeast(0)
        dispatchSelection()
    }

    fun getPagerTitleView(index: Int): IPagerTitleView? = titleContainer?.getChildAt(index) as? IPagerTitleView

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val container = titleContainer ?: return
        pages.clear()
        for (i in 0 until container.childCount) {
            val v = container.getChildAt(i)
            pages.add(PageInfo().apply {
                this.left = v.left
                this.top = v.top
                this.right = v.right
                this.bottom = v.bottom
                if (v is PagerIndicatorItem) {
                    contentLeft = v.contentLeft
                    contentTop = v.contentTop
                    contentRight = v.contentRight
                    contentBottom = v.contentBottom
                } else {
                    contentLeft = this.left
                    contentTop = this.top
                    contentRight = this.right
                    contentBottom = this.bottom
                }
            })
        }
        pagerIndicator?.setPages(pages)
        if (scrollState == ViewPager.SCROLL_STATE_IDLE && pages.isNotEmpty()) {
            pagerIndicator?.onPageScrolled(selectedIndex, 0f, 0)
            scrollToPage(selectedIndex.toFloat())
        }
    }

    private fun scrollToPage(position: Float) {
        val scroll = scrollView ?: return
        if (pages.isEmpty()) return
        val index = position.toInt().coerceIn(0, pages.size - 1)
        val next = (index + 1).coerceAtMost(pages.size - 1)
        val fraction = position - index
        val from = pages[index].horizontalCenter() - scroll.width * scrollPivotX
        val to = pages[next].horizontalCenter() - scroll.width * scrollPivotX
        scroll.scrollTo((from + (to - from) * fraction).toInt(), 0)
    }

    private fun dispatchSelection() {
        val total = count
        for (i in 0 until total) {
            val title = getPagerTitleView(i) ?: continue
            if (i == selectedIndex) title.onSelected(i, total) else title.onDeselected(i, total)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        pagerIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        val total = count
        if (total == 0) return
        scrollToPage(position + positionOffset)
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) return
        val current = position + positionOffset
        val leftToRight = current >= lastPosition
        lastPosition = current
        val next = position + 1
        if (positionOffset == 0f || next >= total) return
        if (leftToRight) {
            getPagerTitleView(position)?.onLeave(position, total, positionOffset, true)
            getPagerTitleView(next)?.onEnter(next, total, positionOffset, true)
        } else {
            getPagerTitleView(next)?.onLeave(next, total, 1f - positionOffset, false)
            getPagerTitleView(position)?.onEnter(position, total, 1f - positionOffset, false)
        }
    }

    override fun onPageSelected(position: Int) {
        pagerIndicator?.onPageSelected(position)
        if (position == selectedIndex) return
        selectedIndex = position
        dispatchSelection()
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            pagerIndicator?.onPageScrolled(position, 0f, 0)
            scrollToPage(position.toFloat())
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        scrollState = state
        if (state == ViewPager.SCROLL_STATE_IDLE) dispatchSelection()
        pagerIndicator?.onPageScrollStateChanged(state)
    }

    override fun onAttachToIndicator() {
        init()
    }

    override fun onDetachFromIndicator() {
    }

    override fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }
}
