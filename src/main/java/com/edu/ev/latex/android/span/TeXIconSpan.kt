/*
 * Replaces a text range with a formula: getSize reports the scaled formula width and sets the line
 * metrics, and draw paints the formula in the color of the text it replaces.
 */
package com.edu.ev.latex.android.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import com.edu.ev.latex.common.FormulaResult
import com.edu.ev.latex.common.platform.graphics.AndroidColor
import com.edu.ev.latex.common.platform.graphics.AndroidGraphics

open class TeXIconSpan(private val teXIcon: FormulaResult, private val scale: Float) : ReplacementSpan() {

    /**
     * Scaled sizes are truncated to whole pixels; height 20, depth 5 and scale 2 give ascent 40
     * and descent 10.
     */
    private val width = (teXIcon.iconWidth * scale).toInt()
    private val ascent = (teXIcon.iconHeight * scale).toInt()
    private val descent = (teXIcon.iconDepth * scale).toInt()

    private fun resolveTextColor(text: CharSequence, start: Int, end: Int, paint: Paint): Int {
        if (text !is Spanned) {
            return paint.color
        }


        val spans = text.getSpans(start, end, ForegroundColorSpan::class.java) ?: return paint.color

        if (spans.isEmpty()) {
            return paint.color
        }

        // The first foreground color span over the range wins; otherwise the paint's color is
        // used.
        return spans.first().foregroundColor
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        fm?.let {
            // Reserves ascent minus descent above the baseline and descent below, so the example
            // gets -30 and 10, 40 pixels in all.
            it.ascent = -(ascent - descent)
            it.top = -(ascent - descent)
            it.bottom = descent
            it.descent = descent
        }

        return width
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // With the example this is y - 30, the top of the space reserved above the baseline.
        val baseline = y - ascent + descent

        val color = resolveTextColor(text, start, end, paint)

        teXIcon.paintIcon(AndroidColor(color), AndroidGraphics(canvas), x.toInt(), baseline, scale)
    }

}
