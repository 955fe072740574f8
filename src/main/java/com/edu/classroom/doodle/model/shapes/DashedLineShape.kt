/*
 * Draws a dashed straight line between the first two points of a DashLineAction, in units of
 * 1/10000 of the stroke view's width and height. The constructor turns the segment values into a
 * DashPathEffect once, and init() sets the stroke width. Drawing and hit testing go to the parent
 * shape when one is set. With fewer than two points, nothing is drawn or hit.
 */
package com.edu.classroom.doodle.model.shapes

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import com.edu.classroom.doodle.callback.state.DoodleViewState
import com.edu.classroom.doodle.converter.DisplayUtils
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.action.DashLineAction
import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint

class DashedLineShape(action: DashLineAction, doodleBridge: DoodleViewState) : Shape2(
    action.zOrder, action.time, action.page,
    parseColor(action.color), dpToPx(action.width), doodleBridge
) {

    private val dashValues: List<Int> = action.segments

    private val points: List<StrokePoint> = action.lines

    /**
     * Turns one segment value into a pixel dash length: divide by 10000, convert it through dpToPx
     * and DisplayUtils.dpToPx, then take 20%. It is declared above the init block because that
     * block calls it.
     */
    private val dashScaler: (Int) -> Float = {
        DisplayUtils.dpToPx(appContext, dpToPx(it / 10000.toFloat())) * 0.2f
    }

    private val appContext: Context get() = DoodleConfig.get().context

    init {
        // Fewer than two dash values cannot form an on/off pattern, so the line is drawn solid.
        if (dashValues.size < 2) {
            paint.pathEffect = null
        } else
            dashValues.map {
                dashScaler(it)
            }.toFloatArray().apply {
                paint.pathEffect = DashPathEffect(this, 0f)
            }
    }

    private fun hasEnoughPoints(): Boolean {
        // A line needs two endpoints; otherwise nothing is drawn and
        // nothing is hit.
        return points.size >= 2
    }

    override fun init() {
        super.init()
        // Set after super.init() so that this width is the one left on paint.
        paint.strokeWidth = DisplayUtils.scaleForLevel(appContext, shapeType, width)
    }

    override fun drawOverlay(canvas: Canvas?) {
        canvas ?: return
        if (visible)
            drawLine(canvas)
    }

    private fun drawLine(canvas: Canvas) {
        if (!hasEnoughPoints()) return
        drawSegment(canvas, points[0], points[1])
    }

    override fun draw(canvas: Canvas?) {
        if (!isDrawable()) return
        canvas ?: return
        parent?.let {
            it.draw(canvas)
            return
        }
        drawLine(canvas)
    }

    private fun drawSegment(canvas: Canvas, s: StrokePoint, e: StrokePoint) {
        // Maps 1/10000 units to pixels: posX 5000 on an 800-wide view gives x = 400.
        val w = context.strokes.width.toFloat()
        val h = context.strokes.height.toFloat()
        canvas.drawLine(
            s.posX * w / 10000,
            s.posY * h / 10000,
            e.posX * w / 10000,
            e.posY * h / 10000,
            paint
        )
    }

    override fun intersects(x0: Float, y0: Float, x1: Float, y1: Float): Boolean {
        if (isEditable()) return false
        parent?.let {
            return it.intersects(x0, y0, x1, y1)
        }
        // Only the first segment, points[0] to points[1], is tested against the query segment.
        if (!hasEnoughPoints()) return false
        val w = context.strokes.width.toFloat()
        val h = context.strokes.height.toFloat()
        return segmentsIntersect(
            x0,
            y0,
            x1,
            y1,
            points[0].posX * w / 10000,
            points[0].posY * h / 10000,
            points[1].posX * w / 10000,
            points[1].posY * h / 10000
        )
    }
}
