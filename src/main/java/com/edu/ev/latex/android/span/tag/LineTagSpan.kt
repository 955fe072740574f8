/*
 * Base for decorations drawn under a character range whose start and end are both inclusive;
 * padding is the 1 dp gap left below the descent.
 */
package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.Paint
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.edu.ev.latex.common.platform.dipToPx

abstract class LineTagSpan {
    var start = 0
    var end = 0

    val padding = (0 + dipToPx(LatexConfiguration.context, 1)).toFloat()

    fun overlaps(rangeStart: Int, rangeEnd: Int): Boolean {
        return this.end >= rangeStart && this.start <= rangeEnd
    }

    abstract fun draw(canvas: Canvas, x: Float, y: Int, width: Float, text: String, p: Paint)
}
