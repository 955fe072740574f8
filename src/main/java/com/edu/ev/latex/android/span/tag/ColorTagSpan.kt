/*
 * Draws one dot of 2 dp radius, centred under the tagged span just below the descent. It uses
 * foregroundSpan's colour when that is set and the paint's own colour otherwise, then restores the
 * paint's colour.
 */
package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ForegroundColorSpan
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.edu.ev.latex.common.platform.dipToPx

class ColorTagSpan : LineTagSpan() {
    private val dotRadius =
        dipToPx(LatexConfiguration.context, 2).toFloat()
    var foregroundSpan: ForegroundColorSpan? = null

    override fun draw(canvas: Canvas, x: Float, y: Int, width: Float, text: String, p: Paint) {
        val centerX = (x + width / 2)
        var centerY = (y + padding + dotRadius)

        var oldColor: Int = p.color
        val span = foregroundSpan
        if (span != null) {
            p.color = span.foregroundColor
        }

        canvas.drawCircle(centerX, centerY, dotRadius, p)
        p.color = oldColor
    }
}
