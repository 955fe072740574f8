/*
 * Draws a red badge behind a TextView's text and sizes the view from the text length. onMeasure
 * fixes the width, and for a single character the height too. That lets onDraw paint a circle for
 * one character and a pill with semicircular ends for longer text, before the normal text drawing
 * runs on top.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.TextView
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class RedDotView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TextView(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path: Path = Path()

    /**
     * Side length in pixels of the square view used for a single character.
     */
    var firstWidth: Int = ResourceUtils.dpToPxInt(12)
    /**
     * Base width for text of two or more characters; numberWidth is added for each character
     * beyond the first.
     */
    var secondWidth: Int = ResourceUtils.dpToPxInt(10)
    var numberWidth: Int = ResourceUtils.dpToPxInt(6)
    /**
     * Read on every draw; assigning it does not by itself trigger a redraw.
     */
    var bgColor: Int = Color.parseColor("#FF4040")

    override fun onDraw(canvas: Canvas) {
        // When PatchProxy reports the call as supported, the method returns before drawing
        // anything, including the text.
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 30902).isSupported) {
            return
        }

        val numberCount = text.length
        paint.style = Paint.Style.FILL
        paint.color = bgColor

        // With one character onMeasure made width equal height, so a circle centred at width/2
        // with radius height/2 fills the square.
        if (numberCount == 1) {
            canvas.drawCircle(
                width / 2f,
                width / 2f,
                height / 2f,
                paint
            )
        } else {
            // Builds a pill outline: a left semicircle of diameter height, the top edge, a right
            // semicircle, then the bottom edge. Filling it covers the view for any width of at
            // least height.
            path.reset()
            //顺时针
            var rectF = RectF(0f, 0f, height.toFloat(), height.toFloat())
            path.moveTo((height / 2).toFloat(), height.toFloat())
            path.arcTo(rectF, -270f, 180f)
            path.lineTo((width - height / 2).toFloat(), 0f)
            rectF = RectF((width - height).toFloat(), 0f, width.toFloat(), height.toFloat())
            path.arcTo(rectF, 270f, 180f)
            path.moveTo((width - height / 2).toFloat(), height.toFloat())
            path.lineTo((height / 2).toFloat(), height.toFloat())

            canvas.drawPath(path, paint)
        }

        // Text is drawn last so it sits above the badge shape.
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(
                arrayOf(widthMeasureSpec, heightMeasureSpec),
                this,
                changeQuickRedirect,
                false,
                30901
            ).isSupported) {
            return
        }

        var finalWidth: Int
        var finalHeight = 0

        val numberCount = text.length
        if (numberCount == 1) {
            finalWidth = firstWidth
            finalHeight = finalWidth
        } else {
            // Example: text "12" gives 10dp + 1 × 6dp = 16dp wide and "99+" gives 22dp. Empty text
            // also takes this branch and gives 10dp − 6dp = 4dp.
            finalWidth = secondWidth
            finalWidth += (numberCount - 1) * numberWidth
        }

        // Width is always forced exact. Height is forced only in the one-character case; otherwise
        // finalHeight stays 0 and the parent's height spec passes through.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                finalWidth,
                MeasureSpec.EXACTLY
            ), if (finalHeight == 0) {
                heightMeasureSpec
            } else {
                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY)
            }
        )
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
