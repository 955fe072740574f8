/*
 * Draws a row of page dots for a media banner: one filled circle per page, with the current page
 * in the selected color and the rest in the unselected color. The constructor reads colors,
 * spacing and radius from XML attributes. If an attribute is not set, it falls back to resource
 * colors, 5dp and 2.5dp, and then builds both paints. setPages sets the count and position
 * together and recomputes the minimum size from them, while setCurrentPosition only moves the
 * highlight. onDraw hands off to drawDots, which places each center with the same width formula
 * used for sizing.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class MediaBannerIndicator @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?,
    defStyle: Int = 0
) : ImageView(context, attributeSet, defStyle) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Number of dots; stays 0 until setPages accepts a call, and while it is 0 nothing is drawn.
     */
    private var pageCount = 0

    /**
     * Index of the highlighted dot; both setters refuse values at or above pageCount.
     */
    private var currentPosition = 0

    /**
     * Pixel size the dot row needs, recomputed only by updateLayoutSize.
     */
    private var contentWidth = 0

    private var contentHeight = 0

    private lateinit var unSelectedPaint: Paint
    private lateinit var selectedPaint: Paint

    private val defaultDotCount = 5

    /**
     * In dp; converted to whole pixels in init for the default radius.
     */
    private val defaultDotSize = 2.5f
    private var selectedColor = 0
    private var unSelectedColor = 0

    /**
     * Pixel gap between the edges of neighbouring dots.
     */
    private var space = 0
    private var dotRadius = 0

    init {
        val array = context.obtainStyledAttributes(attributeSet, AppResources.Styleable.MediaBannerIndicator)
        selectedColor = array.getColor(
            AppResources.Styleable.MediaBannerIndicator_selectedColor,
            ResourceUtils.getViewColor(this, AppResources.ResourceDrawables.indicatorSelectedColor)
        )
        unSelectedColor = array.getColor(
            AppResources.Styleable.MediaBannerIndicator_unSelectedColor,
            ResourceUtils.getViewColor(this, AppResources.ResourceDrawables.indicatorUnSelectedColor)
        )
        space = array.getDimensionPixelSize(
            AppResources.Styleable.MediaBannerIndicator_space,
            ResourceUtils.dpToPxInt(5)
        )
        dotRadius = array.getDimensionPixelSize(
            AppResources.Styleable.MediaBannerIndicator_dotRadius,
            ResourceUtils.dpToPx(defaultDotSize).toInt()
        )
        array.recycle()
        // Must run after the colors are read, because the paints copy selectedColor and
        // unSelectedColor at creation.
        initPaints()
    }

    private fun updateLayoutSize() {
        // When PatchProxy reports the call as supported, the method returns without doing its own
        // work; many methods in these files open with this same guard, each with its own id.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1855).isSupported) {
            return
        }
        contentHeight = dotRadius * 2
        // The width is every dot's diameter plus the gaps between them: 5 pages, space 10 and
        // radius 5 give 4*10 + 2*5*5 = 90. With 0 pages the gap term clamps to 0 instead of
        // -space, so the width is 0.
        contentWidth =
            ((if (pageCount - 1 < 0) 0 else pageCount - 1) * space + 2 * pageCount * dotRadius)
        // Max and min height both equal one diameter, and the minimum width is the row width, so
        // measuring leaves room for every dot.
        this.maxHeight = contentHeight
        this.minimumHeight = contentHeight
        this.minimumWidth = contentWidth
    }

    private fun initPaints() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1849).isSupported) {
            return
        }
        // Here pageCount is still 0, so the minimum width starts at 0 and the minimum height at
        // one diameter.
        updateLayoutSize()
        unSelectedPaint = Paint()
        unSelectedPaint.isAntiAlias = true
        unSelectedPaint.color = unSelectedColor

        selectedPaint = Paint()
        selectedPaint.isAntiAlias = true
        selectedPaint.color = selectedColor
        invalidate()

    }

    /**
     * Only stores the radius; the minimum size follows on the next setPages call, and drawing uses
     * the new value at the next redraw.
     */
    fun setDotRadius(radius: Int) {
        dotRadius = radius
    }

    fun setSpace(space: Int) {
        this.space = space
    }

    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 1854).isSupported) {
            return
        }
        super.onDraw(canvas)
        drawDots(canvas)
    }

    fun setCurrentPosition(position: Int) {
        if (PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 1850).isSupported) {
            return
        }
        // Positions at or past pageCount are ignored, so with no pages every non-negative position
        // is dropped. A negative position is stored, and then no dot matches it.
        if (position >= pageCount) {
            return
        }
        this.currentPosition = position
        invalidate()
    }

    fun setSelectedColor(color: Int) {
        if (PatchProxy.proxy(arrayOf(color), this, changeQuickRedirect, false, 1851).isSupported) {
            return
        }
        this.selectedColor = color
        // Changes the existing paint, so the new color appears when the view next redraws.
        selectedPaint.color = selectedColor
    }

    fun setUnSelectedColor(color: Int) {
        if (PatchProxy.proxy(arrayOf(color), this, changeQuickRedirect, false, 1848).isSupported) {
            return
        }
        unSelectedColor = color
        unSelectedPaint.color = unSelectedColor
    }

    // Dots are laid out as one row centered horizontally in the view
    private fun drawDots(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 1853).isSupported) {
            return
        }
        if (pageCount > 0) {
            for (index in 0 until pageCount) {
                // Centers step by one diameter plus space, and the offset centers a row as wide as
                // contentWidth. For example, width 200, 5 pages, radius 5 and space 10 give an
                // offset of 100 - 45 = 55 and centers at 60, 80, 100, 120 and 140.
                val x = index * (dotRadius * 2 + space) + dotRadius + (width / 2 - (2 * pageCount * dotRadius + (if (pageCount - 1 < 0) 0 else pageCount - 1) * space) / 2)
                // Centers sit one radius down, so the dots touch the top edge instead of being
                // centered vertically.
                val y = dotRadius
                if (index == currentPosition) {
                    canvas.drawCircle(
                        x.toFloat(), y.toFloat(), dotRadius.toFloat(), selectedPaint
                    )
                } else {
                    canvas.drawCircle(
                        x.toFloat(), y.toFloat(), dotRadius.toFloat(),
                        unSelectedPaint
                    )
                }
            }
        }
    }

    fun setPages(pages: Int, position: Int) {
        if (PatchProxy.proxy(arrayOf(pages, position), this, changeQuickRedirect, false, 1852).isSupported) {
            return
        }
        // A position at or past the new count rejects the whole call and keeps the old count and
        // position; for example, pages 3 with position 3 changes nothing.
        if (position >= pages) {
            return
        }
        pageCount = pages
        currentPosition = position
        // Resizes before invalidating, so the next layout and draw both use the new count.
        updateLayoutSize()
        invalidate()
    }

}
