/*
 * Measures and draws a single string in a given FontFace. Before each use it applies the face's
 * typeface, with its style value as the text size, to one anti-aliased Paint.
 */
package com.edu.ev.latex.common.platform.font

import android.graphics.Paint
import android.graphics.Rect
import com.edu.ev.latex.common.platform.geom.TextBounds
import com.edu.ev.latex.common.platform.graphics.AndroidGraphics
import com.edu.ev.latex.common.platform.graphics.Graphics

class TextRenderer(private val text: String, private val font: FontFace) {
    private val paint = Paint(1)

    private fun applyPaint() {
        paint.typeface = font.typeface
        paint.textSize = font.style.toFloat()
        paint.style = Paint.Style.FILL
    }

    fun measure(): TextBounds {
        applyPaint()
        val bound = Rect()
        paint.getTextBounds(text, 0, text.length, bound)
        // Top is the higher of the font ascent and the glyph top, both negative above the
        // baseline. Height is the larger of the full line height (bottom minus top) and the glyph
        // height.
        val top = Math.min(paint.fontMetrics.ascent.toDouble(), bound.top.toDouble())
        val height = Math.max(-(paint.fontMetrics.top - paint.fontMetrics.bottom).toDouble(), bound.height().toDouble())
        return TextBounds(bound.left, top, bound.width(), height)
    }

    fun draw(graphics: Graphics, x: Int, y: Int) {
        // Draws only on AndroidGraphics; any other Graphics is left untouched.
        if (graphics is AndroidGraphics) {
            applyPaint()
            graphics.drawText(text, x, y, paint)
        }
    }
}
