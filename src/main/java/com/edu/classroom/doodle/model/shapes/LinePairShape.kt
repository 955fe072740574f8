/*
 * Draws a main line plus two extra segments from an ArrowAction, in units of 1/10000 of the stroke
 * view's size. The main line runs from points[0] to points[1]. Each of the first two entries in
 * pairs adds one segment from its first two points. Nothing is drawn or hit unless isDrawable2()
 * passes. Hit testing checks the main line only, and drawing and hit testing both go to the parent
 * shape when one is set.
 */
package com.edu.classroom.doodle.model.shapes

import android.graphics.Canvas
import android.graphics.Paint
import com.edu.classroom.doodle.callback.state.DoodleViewState
import com.edu.classroom.doodle.converter.DisplayUtils
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.action.ArrowAction
import com.edu.classroom.doodle.model.action.StrokeAction.PointList
import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint

class LinePairShape(action: ArrowAction, doodleBridge: DoodleViewState) : Shape2(
    action.zOrder, action.time, action.page,
    parseColor(action.color), dpToPx(action.width), doodleBridge
) {

    private val points: List<StrokePoint> = action.lines
    private val pairs: List<PointList> = action.arrowPoints

    /**
     * Requires at least two main points, at least two pairs, and at least two points in every
     * pair, including pairs past the second that are never drawn.
     */
    private fun isDrawable2(): Boolean {
        if (points.size < 2) return false
        if (pairs.size < 2) return false
        pairs.forEach {
            if (it.points.size < 2) {
                return false
            }
        }
        return true
    }

    /**
     * super.init() runs first so that these paint settings are the ones that remain.
     */
    override fun init() {
        super.init()
        paint.apply {
            style = Paint.Style.FILL_AND_STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = DisplayUtils.scaleForLevel(DoodleConfig.get().context, shapeType, width)
        }
    }

    override fun drawOverlay(canvas: Canvas?) {
        canvas ?: return
        if (visible)
            drawMainLine(canvas)
    }

    private fun drawMainLine(canvas: Canvas) {
        if (!isDrawable2()) return
        drawSegment(canvas, points[0], points[1])
        drawPairLines(canvas)
    }

    override fun draw(canvas: Canvas?) {
        if (!isDrawable()) return
        canvas ?: return
        parent?.let {
            it.draw(canvas)
            return
        }
        drawMainLine(canvas)
    }

    private fun drawPairLines(canvas: Canvas) {
        pairs.forEachIndexed { index, value ->
            if (index >= 2) {
                // This return leaves drawPairLines itself, because forEachIndexed is inline, so at
                // most pairs 0 and 1 are drawn.
                return
            }
            // return@forEachIndexed skips only this pair.
            if (value.points.size < 2) return@forEachIndexed
            val s = value.points[0]
            val e = value.points[1]
            drawSegment(canvas, s, e)
        }
    }

    private fun drawSegment(canvas: Canvas, s: StrokePoint, e: StrokePoint) {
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
        if (!isDrawable2()) return false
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
