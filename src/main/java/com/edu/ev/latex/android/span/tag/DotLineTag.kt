package com.edu.ev.latex.android.span.tag

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.text.TextPaint
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.edu.ev.latex.common.platform.dipToPx

open class DotLineTag : LineTagSpan() {
    private var dashPaint: Paint? = null
    private var dashOn = 0f
    private var dashOff = 0f
    private var strokeWidth = 0f
    private val path: Path
    protected fun setDashOn(value: Float) {
        this.dashOn = value
    }

    protected fun setDashOff(value: Float) {
        this.dashOff = value
    }

    init {
        this.strokeWidth = dipToPx(LatexConfiguration.context, 1.5f).toFloat()
        this.dashOn = dipToPx(LatexConfiguration.context, 2).toFloat()
        this.dashOff = dipToPx(LatexConfiguration.context, 2).toFloat()
        this.path = Path()
    }

    /**
     * Built once from the first paint passed in, then cached. Later dash changes, or colour
     * changes on later paints, therefore do not reach it, so the dash setters must run before the
     * first draw.
     */
    private fun getDashPaint(paint: Paint): Paint {
        if (this.dashPaint == null) {
            val newPaint: Paint = TextPaint(paint)
            this.dashPaint = newPaint
            newPaint.setStyle(Paint.Style.STROKE)
            newPaint.setPathEffect(DashPathEffect(floatArrayOf(this.dashOn, this.dashOff), 0.0f))
            newPaint.setStrokeWidth(this.strokeWidth)
        }

        return this.dashPaint as Paint
    }

    override fun draw(canvas: Canvas, x: Float, y: Int, width: Float, text: String, p: Paint) {
        this.path.reset()
        var borderHeight = y.toFloat()
        // Shifting by half the stroke keeps the whole stroke below the padding line instead of
        // centring it there.
        this.path.moveTo(x, borderHeight + padding + strokeWidth / 2.0f)
        this.path.lineTo(x + width, borderHeight + padding + strokeWidth / 2.0f)
        var dashPaint = getDashPaint(p)
        canvas.drawPath(this.path, dashPaint)
    }
}
