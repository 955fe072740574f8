/*
 * Draws a single S-shaped stroke that follows a paged view as it scrolls. The stroke slides
 * between the centres of the page areas and blends between per-page colours. setPages supplies the
 * page areas, onPageScrolled feeds the current position and offset, and both recompute the
 * horizontal translation that onDraw uses. The curve itself is built by updatePath, which runs
 * when the icon size or stroke width changes, or on the first size change while the path is still
 * empty. Every method first gives the redirect hook a chance to handle the call and returns early
 * if it does.
 */
package com.bytedance.ep.m_home.common.indicator

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.pagerindicator.PagerIndicator
import com.bytedance.ep.uikit.pagerindicator.model.PageInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ColorfulIndicatorView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr),
    PagerIndicator {
    /**
     * Each size setter rebuilds the curve only when the value actually changes, so assigning the
     * same value costs no redraw.
     */
    var iconWidth = ResourceUtils.dpToPx(30f)
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 12121).isSupported) {
                return
            }
            if (field != value) {
                field = value
                updatePath()
            }
        }

    var iconHeight = ResourceUtils.dpToPx(22f)
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 12115).isSupported) {
                return
            }
            if (field != value) {
                field = value
                updatePath()
            }
        }

    /**
     * Besides rebuilding the curve, this setter copies the width into the paint, because the paint
     * keeps its own stroke width after construction.
     */
    var strokeWidth = ResourceUtils.dpToPx(9f)
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 12117).isSupported) {
                return
            }
            if (field != value) {
                field = value
                paint.strokeWidth = value
                updatePath()
            }
        }

    private var translationX = 0f
    private var position = 0
    private var positionOffset = 0f

    /**
     * The paint starts with the initial strokeWidth; later widths reach it only through the
     * strokeWidth setter.
     */
    private val paint =
        Paint(0).apply {
            style = Paint.Style.STROKE
            strokeWidth = this@ColorfulIndicatorView.strokeWidth
        }
    private val path = Path()
    private val colorEvaluator = ArgbEvaluator()

    private var pages: List<PageInfo>? = null

    /**
     * Setting new colours recolours at the stored position with offset 0, so during a scroll the
     * stroke snaps to the current page's colour until the next onPageScrolled call.
     */
    var colors: List<Int?>? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 12118).isSupported) {
                return
            }
            if (field != value) {
                field = value
                updateColor(position, 0f)
                invalidate()
            }
        }

    /**
     * The curve runs from the bottom-left to the top-right of the icon box and is inset by half
     * the stroke, so the thick line stays inside the box. For example, width 90, height 66 and
     * stroke 27 give margin 13.5 and a curve from (0, 52.5) to (90, 13.5), with both control
     * points at x 45.
     */
    private fun updatePath() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12125).isSupported) {
            return
        }
        val margin = strokeWidth / 2f
        path.reset()
        path.moveTo(0f, iconHeight - margin)
        path.cubicTo(
            iconWidth / 2, iconHeight - margin,
            iconWidth / 2, margin,
            iconWidth, margin
        )
        invalidate()
    }

    // Centers the icon under the current page and moves it toward the next page by the scroll offset.
    private fun updateTranslation() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 12116).isSupported) {
            return
        }
        // If there is no page at position, the elvis return leaves translationX and the view
        // unchanged. Example: a page with left 0 and width 100 and an icon 30 wide gives start 35.
        // With a next page at left 100 and width 100, its start is 135, so an offset of 0.5 gives
        // 35 + 100 * 0.5 = 85. On the last page there is no next page, so the icon stays at start.
        translationX =
            pages?.getOrNull(position)?.let {
                val start = it.left + (it.width() - iconWidth) / 2f
                start + (
                    pages?.getOrNull(position + 1)
                        ?.let { next -> (next.left + (next.width() - iconWidth) / 2f - start) * positionOffset }
                        ?: 0f
                )
            } ?: return
        invalidate()
    }

    override fun setPages(pages: List<PageInfo>) {
        if (PatchProxy.proxy(arrayOf(pages), this, changeQuickRedirect, false, 12119).isSupported) {
            return
        }
        this.pages = pages
        updateTranslation()
    }

    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 12124).isSupported) {
            return
        }
        // Shifts the canvas so the curve sits at the computed x and is vertically centred in the
        // view.
        canvas.translate(translationX, (height - iconHeight) / 2)
        canvas.drawPath(path, paint)
    }

    private fun updateColor(position: Int, positionOffset: Float) {
        if (PatchProxy.proxy(arrayOf<Any>(position, positionOffset), this, changeQuickRedirect, false, 12120).isSupported) {
            return
        }
        // If only one of the two colours exists, that colour is used unblended. If neither exists,
        // the paint keeps its previous colour. Otherwise the two colours are blended by the
        // offset, so 0.25 gives a colour a quarter of the way from this page's colour to the next
        // one.
        val startColor = colors?.getOrNull(position)
        val endColor = colors?.getOrNull(position + 1)
        val color =
            if (startColor == null || endColor == null) {
                startColor ?: endColor ?: return
            } else {
                colorEvaluator.evaluate(positionOffset, startColor, endColor) as Int
            }
        if (paint.color != color) {
            paint.color = color
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(position, positionOffset, positionOffsetPixels), this, changeQuickRedirect, false, 12123).isSupported) {
            return
        }
        // Both values are stored so that updateTranslation and the colors setter can reuse them
        // outside a scroll callback.
        this@ColorfulIndicatorView.position = position
        this@ColorfulIndicatorView.positionOffset = positionOffset
        updateColor(position, positionOffset)
        updateTranslation()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (PatchProxy.proxy(arrayOf(w, h, oldw, oldh), this, changeQuickRedirect, false, 12122).isSupported) {
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        // Property initializers do not run the custom setters, so the path is empty until
        // something triggers updatePath; the first size change builds it here.
        if (path.isEmpty) {
            updatePath()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
