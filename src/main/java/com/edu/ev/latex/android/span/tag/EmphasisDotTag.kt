/*
 * Draws one dot under each character, centred on that character's advance, with a diameter of
 * three quarters of the width of "i" in the current paint.
 */
package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint

class EmphasisDotTag : LineTagSpan() {
    override fun draw(canvas: Canvas, x: Float, y: Int, width: Float, text: String, p: Paint) {
        val em: Float = p.measureText("i")
        val dotWidth = 0.75f * em
        val radius = dotWidth / 2
        var centerY = y + padding + radius

        var index = 0
        for (c in text.toCharArray()) {
            val centerX = x + p.measureText(text, 0, index) + p.measureText(c.toString()) / 2
            // Characters listed in skippedChars, such as the space, get no dot but still move the
            // position along.
            if (!skippedChars.contains(c.toInt())) {
                canvas.drawCircle(centerX, centerY, radius, p)
            }
            index++
        }

    }

    companion object {
        private val skippedChars = arrayOf(
            ' '.toInt(),
            160,
            8194,
            8195,
            8201,
            8204,
            8205
        )
    }
}
