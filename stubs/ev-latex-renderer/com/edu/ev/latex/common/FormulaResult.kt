// Stand-in for the formula renderer's result (see LatexRenderer): the formula source drawn as one
// line of text in the given size and style.
package com.edu.ev.latex.common

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import com.edu.ev.latex.common.platform.graphics.AndroidColor
import com.edu.ev.latex.common.platform.graphics.AndroidGraphics
import kotlin.math.ceil

class FormulaResult internal constructor(private val text: String, textSize: Float, flags: Int) {
    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = textSize
        typeface = Typeface.create(RenderFlags.family(flags), RenderFlags.style(flags))
    }

    val iconWidth: Int = ceil(paint.measureText(text)).toInt()

    /** Below the baseline. */
    val iconDepth: Int = ceil(paint.fontMetrics.descent).toInt()

    /** Whole height, depth included. */
    val iconHeight: Int = ceil(-paint.fontMetrics.ascent).toInt() + iconDepth

    fun width() = iconWidth

    fun height() = iconHeight

    /** The pieces a long formula is broken into; the stand-in never breaks one. */
    fun icons(): List<FormulaResult> = listOf(this)

    /** Draws with the top left corner at (x, y). */
    fun paintIcon(color: AndroidColor, graphics: AndroidGraphics, x: Int, y: Int, scale: Float) {
        paint.color = color.color
        val canvas = graphics.canvas
        canvas.save()
        canvas.translate(x.toFloat(), y.toFloat())
        canvas.scale(scale, scale)
        graphics.drawText(text, 0, iconHeight - iconDepth, paint)
        canvas.restore()
    }
}
