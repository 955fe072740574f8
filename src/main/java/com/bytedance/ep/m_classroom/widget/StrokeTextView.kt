/*
 * Draws an outline behind normal text. onDraw paints the text once with a stroke-style paint,
 * centred horizontally on the baseline, then lets AppCompatTextView draw the fill on top.
 * loadAttributes reads the stroke width, stroke colour and font asset name from styled attributes.
 * Their defaults are 1.5 dp, a fixed colour and a fixed font file.
 */
package com.bytedance.ep.m_classroom.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class StrokeTextView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    /**
     * Separate paint used only for the outline; onDraw copies size, alpha, flags and typeface into
     * it from the text paint before each draw, so the outline matches the fill.
     */
    private val strokePaint = TextPaint()

    init {
        loadAttributes(attrs)
    }

    private fun loadAttributes(attrs: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf(attrs), this, quickRedirect, false, 10620).isSupported) {
            return
        }
        var fontName = "quicksand.woff.ttf"
        val array = context?.obtainStyledAttributes(attrs, ClassroomResources.Styleable.strokeTextViewAttrs)
        array?.let {
            // Read as whole pixels; the 1.5 dp default is converted for screen density.
            val strokeWidth = it.getDimensionPixelSize(ClassroomResources.Styleable.strokeTextViewStrokeWidth, UIUtils.dip2Px(context, 1.5f).toInt()).toFloat()
            strokePaint.strokeWidth = strokeWidth
            val color = it.getColor(ClassroomResources.Styleable.strokeTextViewStrokeColor, Color.parseColor("#FFEBFD"))
            strokePaint.color = color
            val name = it.getString(ClassroomResources.Styleable.strokeTextViewFont)
            name?.let {
                fontName = name

            }
            it.recycle()
        }
        strokePaint.style = Paint.Style.STROKE
        // A missing or unreadable font asset leaves the default typeface in place instead of
        // failing construction.
        try {
            val typeface = Typeface.createFromAsset(context.assets, fontName)
            paint?.typeface = typeface
        } catch (e: Exception) {
        }
    }

    public override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf(canvas), this, quickRedirect, false, 10621).isSupported) {
            return
        }
        strokePaint.textSize = paint.textSize
        strokePaint.alpha = paint.alpha
        strokePaint.flags = paint.flags
        strokePaint.typeface = paint.typeface
        val text = text.toString()
        // The whole string is centred as one line: for example, a width of 200 and measured text
        // of 120 give x = 40. Gravity and padding are not used.
        canvas?.drawText(text, (width - strokePaint.measureText(text)) / 2, baseline.toFloat(), strokePaint)
        super.onDraw(canvas)
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
