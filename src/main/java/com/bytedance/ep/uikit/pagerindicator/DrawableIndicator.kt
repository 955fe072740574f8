/*
 * Keeps the horizontal centre of the indicator, recomputed on each onPageScrolled from the tabs
 * handed to setPages, and draws the drawable there when the view redraws; the setters store their
 * values and only redraw.
 */
package com.bytedance.ep.uikit.pagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bytedance.ep.uikit.pagerindicator.model.PageInfo

/**
 * A drawable (at its own size, or the size set where not 0) centred under the current tab, sliding
 * to the next tab as the pages scroll; spacing moves it right by x and up from the bottom by y.
 */
class DrawableIndicator(context: Context?) : View(context), PagerIndicator {

    private var drawable: Drawable? = null
    private var spacingX = 0
    private var spacingY = 0
    private var pages: List<PageInfo> = emptyList()
    /**
     * Stays at 0 until the first onPageScrolled, and a new spacingX moves it only from the next
     * one.
     */
    private var centerX = 0f
    private var indicatorWidth = 0
    private var indicatorHeight = 0

    fun setDrawableRes(@DrawableRes res: Int) {
        drawable = ContextCompat.getDrawable(context, res)
        invalidate()
    }

    fun setSpacing(x: Int, y: Int) {
        spacingX = x
        spacingY = y
        invalidate()
    }

    fun setIndicatorSize(width: Int, height: Int) {
        indicatorWidth = width
        indicatorHeight = height
        invalidate()
    }

    override fun setPages(pages: List<PageInfo>) {
        this.pages = pages
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (pages.isEmpty()) return
        // Positions past either end are clamped, so on the last tab current and next are the same
        // tab and the offset has no effect.
        val current = pages[position.coerceIn(0, pages.size - 1)].horizontalCenter()
        val next = pages[(position + 1).coerceIn(0, pages.size - 1)].horizontalCenter()
        // Blends the two tabs' centres by the scroll fraction: centres 100 and 300 at 0.25 with
        // spacingX 4 give 154.
        centerX = current + (next - current) * positionOffset + spacingX
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val d = drawable ?: return
        if (pages.isEmpty()) return
        // A set size of 0 falls back to the intrinsic one; a drawable with no intrinsic size (-1)
        // draws 0 wide or high.
        val w = if (indicatorWidth > 0) indicatorWidth else d.intrinsicWidth.coerceAtLeast(0)
        val h = if (indicatorHeight > 0) indicatorHeight else d.intrinsicHeight.coerceAtLeast(0)
        val left = (centerX - w / 2f).toInt()
        val bottom = height - spacingY
        d.setBounds(left, bottom - h, left + w, bottom)
        d.draw(canvas)
    }
}
