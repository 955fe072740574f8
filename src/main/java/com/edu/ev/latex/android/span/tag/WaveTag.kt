/*
 * Draws a wavy underline as a chain of quadratic curves, using a new 1.5 dp anti-aliased stroke
 * paint that copies only the passed paint's colour. Each period is wavelength × step = 24 px wide.
 * Its first half bends below the centre line y - 2 - amplitude, and its second half bends above
 * it. amplitude shifts the whole wave upward.
 */
package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.edu.ev.latex.common.platform.dipToPx

internal class WaveTag : LineTagSpan {
    private var strokeWidth = 0f
    private var wavelength = 0f
    private var amplitude = 0f
    private var step = 2
    constructor() {
        amplitude = 0f
    }

    /**
     * amplitude 波峰与水平线的偏移量
     */
    constructor(amplitude: Float) {
        this.amplitude = amplitude
    }


    init {
        this.strokeWidth = (0 + dipToPx(LatexConfiguration.context, 1.5f)).toFloat()
        wavelength = 12f
    }


    override fun draw(canvas: Canvas, x: Float, y: Int, width: Float, text: String, p: Paint) {
        val path = Path()

        val paint = Paint()
        paint.setAntiAlias(true)
        paint.setColor(p.color)
        paint.setStrokeWidth(strokeWidth)
        paint.setStyle(Paint.Style.STROKE)

        var count = 0

        // For width 50, periods start at x, x+24 and x+48; the last one gets only its first half,
        // clamped to x+50, and then the loop breaks.
        while (count * wavelength * step < width) {
            path.moveTo(
                x + count * wavelength * step,
                y - 2 - amplitude
            )

            //波峰
            var xEnd = (x + count * wavelength * step + wavelength / 2 * step).coerceAtMost(x + width)
            // The control point sits 6 px below the centre line, so this half dips at most 3 px.
            path.quadTo(
                x + count * wavelength * step + 2 * step,
                y + step * 2 - amplitude,
                xEnd, y - 2 - amplitude
            )

            //波谷
            if (xEnd < x + width) {
                xEnd = (x + count * wavelength * step + wavelength * step).coerceAtMost(x + width)
                // The control point sits 10 px above the centre line, so this half rises up to 5
                // px.
                path.quadTo(
                    x + count * wavelength * step + wavelength * 3 / 4 * step,
                    y - step * 6 - amplitude,
                    xEnd, y - 2 - amplitude
                )
            } else {
                break
            }
            count++
        }
        canvas.drawPath(path, paint)
    }
}
