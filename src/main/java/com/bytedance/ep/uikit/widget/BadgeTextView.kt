/*
 * Draws a colored badge behind one line of text: a filled circle when the padded text is no wider
 * than it is tall, otherwise a thick horizontal line whose stroke equals the badge height. Text
 * and size changes request a layout, while color changes only redraw. onMeasure reads the text
 * bounds, computeLayout turns them into shape geometry, text origin and content size, and onDraw
 * paints shape and text with one shared Paint. The geometry is therefore only valid after a
 * measure pass.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BadgeTextView(context: Context?) : View(context) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The Paint and Rect come from the callable objects handed to lazy and are built on first use,
     * which can be a setter touching paint before any measure.
     */
    private val paintLazy: Lazy<Paint> = lazy(BadgeTextViewPaint)
    private val textBounds: Lazy<Rect> = lazy(BadgeTextViewTextRect)

    private val paint: Paint
        get() {
            val res: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30649)
            if (res.isSupported) return res.result as Paint
            return paintLazy.value
        }

    private val textRect: Rect
        get() {
            val res: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30648)
            if (res.isSupported) return res.result as Rect
            return textBounds.value
        }

    var displayedText: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 30654).isSupported) {
                return
            }
            field = value
            requestLayout()
        }


    var bgColor: Int = 0
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 30651).isSupported) {
                return
            }
            field = value
            invalidate()
        }

    var textColor: Int = 0
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 30652).isSupported) {
                return
            }
            field = value
            paint.color = field
            invalidate()
        }

    var textSize: Int = 0
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 30656).isSupported) {
                return
            }
            field = value
            paint.textSize = field.toFloat()
            requestLayout()
        }

    private var startInset: Int = 0
    private var endInset: Int = 0
    private var topInset: Int = 0
    private var bottomInset: Int = 0

    private var gapStart: Int = 0
    private var gapEnd: Int = 0

    private var strokeWidth: Int = 0
    private var lineStartX: Float = 0f
    private var lineEndX: Float = 0f

    private var textX: Float = 0f
    private var textY: Float = 0f

    private var circular: Boolean = false

    private var contentWidth: Int = 0
    private var contentHeight: Int = 0

    private fun computeLayout() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 30650).isSupported) {
            return
        }
        // Both sizes add the view padding and the inset fields to the text bounds; with empty text
        // the bounds are empty, so only padding and insets count.
        val h = textRect.height() + paddingTop + paddingBottom + topInset + bottomInset
        val w = textRect.width() + paddingLeft + paddingRight + startInset + endInset

        // The stroke is h times the square root of two, truncated: h = 20 gives sqrt(800) = 28.28,
        // so 28. It is both the circle diameter and the line thickness.
        strokeWidth = kotlin.math.sqrt((h * 2 * h).toDouble()).toInt()

        // Example with no padding: text 10 wide and 20 tall gives a circle of diameter 28; text 40
        // wide gives a line and a content width of 28 + 40 = 68.
        if (w <= h) {
            circular = true
            contentWidth = strokeWidth
            contentHeight = strokeWidth
        } else {
            circular = false
            contentWidth = strokeWidth + w + gapStart + gapEnd
            contentHeight = strokeWidth
            lineStartX = strokeWidth / 2f
            lineEndX = lineStartX + w + gapStart + gapEnd
        }

        paint.strokeWidth = strokeWidth.toFloat()
        val tl = paint.measureText(displayedText)
        textX = (contentWidth - tl) / 2
        // ascent is negative, so this centers the ascent-to-descent band and then moves down to
        // the baseline: height 28, ascent -15 and descent 4 give (28 - 19) / 2 + 15 = 19.5.
        textY = (contentHeight - (-paint.ascent() + paint.descent())) / 2 - paint.ascent()
    }

    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 30657).isSupported) {
            return
        }
        super.onDraw(canvas)
        // The one Paint serves both shape and text, so its color is set before each; its stroke
        // width is whatever the last computeLayout stored.
        paint.color = bgColor
        if (circular) {
            canvas.drawCircle(strokeWidth / 2f, strokeWidth / 2f, strokeWidth / 2f, paint)
        } else {
            canvas.drawLine(lineStartX, strokeWidth / 2f, lineEndX, strokeWidth / 2f, paint)
        }
        paint.color = textColor
        canvas.drawText(displayedText, textX, textY, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 30647).isSupported) {
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The text bounds must be filled before computeLayout, which reads textRect; resolveSize
        // then fits the content size into the parent's constraints.
        paint.getTextBounds(displayedText, 0, displayedText.length, textRect)
        computeLayout()

        val measuredWidth: Int = resolveSize(contentWidth, widthMeasureSpec)
        val measuredHeight: Int = resolveSize(contentHeight, heightMeasureSpec)

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

}
