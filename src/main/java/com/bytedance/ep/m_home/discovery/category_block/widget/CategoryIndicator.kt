/*
 * Keeps a virtual vertical offset instead of moving content: scrollBy clamps it to 0..scrollRange
 * and reports it to onScrollOffsetChangeListener, scrollTo is ignored, and canScrollVertically
 * answers from it, while horizontal checks go to the TabNavigator's scrollView.
 */
package com.bytedance.ep.m_home.discovery.category_block.widget

import android.content.Context
import android.util.AttributeSet
import com.bytedance.ep.uikit.pagerindicator.PagerTabIndicator
import com.bytedance.ep.uikit.pagerindicator.TabNavigator

class CategoryIndicator(context: Context, attributeSet: AttributeSet?) :
    PagerTabIndicator(context, attributeSet) {

    /**
     * 滚动范围
     */
    private var scrollRange: Int = 0

    /**
     * 垂直滚动偏移量
     */
    var scrollOffset: Int = 0
        private set

    /**
     * 垂直滚动偏移量变化回调
     */
    var onScrollOffsetChangeListener: ((Int) -> Unit)? = null

    /**
     * A negative direction means up, allowed while the offset is above 0; otherwise down, allowed
     * while it is below scrollRange.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        return if (direction < 0) {
            scrollOffset > 0
        } else {
            scrollOffset < scrollRange
        }
    }

    fun setScrollRange(range: Int) {
        scrollRange = range.coerceAtLeast(0)
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        val scrollView = (navigator as? TabNavigator)?.scrollView
        return scrollView?.canScrollHorizontally(direction) == true
    }

    override fun scrollBy(x: Int, y: Int) {
        // x is ignored; for example, offset 30, range 40 and y 20 give 40, not 50.
        scrollOffset = (scrollOffset + y).coerceIn(0, scrollRange)
        onScrollOffsetChangeListener?.invoke(scrollOffset)
    }

    // 禁止外部滑动
    override fun scrollTo(x: Int, y: Int) {}
}
