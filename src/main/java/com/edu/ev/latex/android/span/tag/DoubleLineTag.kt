package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.edu.ev.latex.common.platform.dipToPx

internal class DoubleLineTag : LineTagSpan() {
    private val lineWidth: Float = (0f + dipToPx(LatexConfiguration.context, 1.5f))
    private val lineGap: Float = (0f + dipToPx(LatexConfiguration.context, 2f))

    override fun draw(canvas: Canvas, x: Float, y: Int, width: Float, text: String, p: Paint) {
        // Sets the stroke width on the caller's paint and leaves it changed.
        p.strokeWidth = lineWidth
        // Two lines lineGap apart, the first with its top edge padding below y.
        var y1 = y + padding + lineWidth / 2;
        canvas.drawLine(x, y1, x + width, y1, p);
        y1 += lineGap;
        canvas.drawLine(x, y1, x + width, y1, p);
    }
}
