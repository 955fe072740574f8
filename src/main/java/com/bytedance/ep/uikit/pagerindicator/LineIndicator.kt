package com.bytedance.ep.uikit.pagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.collection.ArrayMap
import com.bytedance.ep.uikit.pagerindicator.model.PageInfo

/**
 * A line under the current tab that slides (and stretches) to the next tab as the pages scroll.
 * mode: MODE_MATCH_EDGE, the tab's width; MODE_WRAP_CONTENT, its content's width; MODE_EXACTLY,
 * lineWidth (or the tab's width in indicatorWidthMap), centred under the tab.
 */
class LineIndicator(context: Context?) : View(context), PagerIndicator {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    var mode = MODE_MATCH_EDGE
    var lineHeight = 0f
    var lineWidth = 0f
    var roundRadius = 0f
    var xOffset = 0f
    var yOffset = 0f
    var startInterpolator: Interpolator = LinearInterpolator()
    var endInterpolator: Interpolator = LinearInterpolator()
    /** Line widths by tab index (px), for MODE_EXACTLY. */
    var indicatorWidthMap: ArrayMap<Int, Int>? = null

    private var pages: List<PageInfo> = emptyList()
    private val lineRect = RectF()

    init {
        lineHeight = 3f * resources.displayMetrics.density
        lineWidth = 10f * resources.displayMetrics.density
    }

    override fun setPages(pages: List<PageInfo>) {
        this.pages = pages
    }

    private fun edges(index: Int): Pair<Float, Float> {
        val page = pages[index]
        return when (mode) {
            MODE_WRAP_CONTENT -> Pair(page.contentLeft + xOffset, page.contentRight - xOffset)
            MODE_EXACTLY -> {
                val width = indicatorWidthMap?.get(index)?.toFloat() ?: lineWidth
                val center = page.left + page.width() / 2f
                Pair(center - width / 2f, center + width / 2f)
            }
            else -> Pair(page.left + xOffset, page.right - xOffset)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (pages.isEmpty()) return
        val current = edges(position.coerceIn(0, pages.size - 1))
        val next = edges((position + 1).coerceIn(0, pages.size - 1))
        lineRect.left = current.first + (next.first - current.first) * startInterpolator.getInterpolation(positionOffset)
        lineRect.right = current.second + (next.second - current.second) * endInterpolator.getInterpolation(positionOffset)
        lineRect.top = height - lineHeight - yOffset
        lineRect.bottom = height - yOffset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint)
    }

    companion object {
        const val MODE_MATCH_EDGE = 0
        const val MODE_WRAP_CONTENT = 1
        const val MODE_EXACTLY = 2
    }
}
