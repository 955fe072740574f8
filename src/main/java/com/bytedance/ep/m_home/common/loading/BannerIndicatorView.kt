/*
 * Draws a fixed-size page counter for a banner: the current page number on the left, the total
 * page count on the right, and a short slanted stroke between them. onMeasure pins the view to
 * itemWidth by itemHeight, and onDraw places its text against the same two values. Page state
 * comes from the inherited currentPosition and pageSize, and one Paint is reused and recoloured on
 * every draw.
 */
package com.bytedance.ep.m_home.common.loading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet

import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.zhpan.indicator.a.a_2

class BannerIndicatorView : a_2 {

    private var itemWidth: Float = ResourceUtils.dpToPx(31)
    private var itemHeight: Float = ResourceUtils.dpToPx(16)
    private var backgroundColor: Int = Color.parseColor("#33000000")
    private var textColor: Int = Color.WHITE
    private var totalTextColor: Int = Color.parseColor("#80FFFFFF")
    /**
     * Kept in pixels and handed straight to Paint.textSize, so setTextSize expects pixels too.
     */
    private var textSize: Int = ResourceUtils.dpToPx(13).toInt()

    private val paint = Paint()

    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        super.setBackgroundColor(color)
    }

    fun setTextColor(color: Int) {
        textColor = color
    }


    fun setTextSize(size: Int) {
        textSize = size
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet,0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any>(canvas), this, quickRedirect, false, 12198).isSupported) {
            return
        }
        super.onDraw(canvas)
        paint.isAntiAlias = true
        paint.color = textColor
        paint.textSize = textSize.toFloat()
        paint.typeface = Typeface.DEFAULT_BOLD
        // Shown one higher than the inherited value, so position 0 reads as 1.
        val currentPosition: Int = currentPosition + 1
        val sizeText = pageSize.toString()
        val currentTextWidth = paint.measureText(currentPosition.toString()).toInt()
        val sizeTextWidth = paint.measureText(sizeText).toInt()
        val fontMetrics = paint.fontMetricsInt
        // Centres the text vertically: half the height, plus half the font's line height, less its
        // descent. With itemHeight 32 px, top -28 and bottom 7, this gives 16 + 17 (integer
        // halving of 35) - 7 = 26.
        val baseLine =
            itemHeight / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom

        canvas.drawText(currentPosition.toString(), ResourceUtils.dpToPx(5f), baseLine.toFloat(), paint)
        // Colour and stroke width change only after the current number is drawn, so they apply to
        // the total and the divider; the next draw resets the colour first.
        paint.color = totalTextColor
        paint.strokeWidth = ResourceUtils.dpToPx(0.5f)
        canvas.drawText(sizeText, itemWidth - sizeTextWidth - ResourceUtils.dpToPx(5f), baseLine.toFloat(), paint)
        // Runs from 1 dp left of centre near the bottom to 1 dp right of centre near the top,
        // giving a slash.
        canvas.drawLine(itemWidth/2f - ResourceUtils.dpToPx(1), itemHeight - ResourceUtils.dpToPx(4), itemWidth/2f+  ResourceUtils.dpToPx(1), ResourceUtils.dpToPx(4f), paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(widthMeasureSpec, heightMeasureSpec), this, quickRedirect, false, 12197).isSupported) {
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Replaces whatever size super measured and ignores both measure specs.
        setMeasuredDimension(itemWidth.toInt(), itemHeight.toInt())
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
