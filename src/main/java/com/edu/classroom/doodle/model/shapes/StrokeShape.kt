/*
 * Draws a segment action as one main line plus one short line per vertical stroke. Endpoints are
 * stored on a 0–10000 scale and mapped onto the strokes canvas size. If the point data is
 * incomplete, the shape draws nothing and reports no hit. When the shape is linked, drawing and
 * hit tests go to the parent.
 */
package com.edu.classroom.doodle.model.shapes

import android.graphics.Canvas
import com.edu.classroom.doodle.callback.state.DoodleViewState
import com.edu.classroom.doodle.converter.DisplayUtils
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.action.SegmentAction
import com.edu.classroom.doodle.model.action.StrokeAction.PointList
import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint

class StrokeShape(
    action: SegmentAction,
    doodleBridge: DoodleViewState
) : Shape2(
    action.zOrder, action.time, action.page,
    parseColor(action.color), dpToPx(action.width), doodleBridge
) {

    private val points: List<StrokePoint> = action.lines
    private val strokes: List<PointList> = action.verticalLineList

    override fun init() {
        super.init()
        // Runs after the base init, so this scaled width replaces whatever stroke width the base
        // set on the paint.
        paint.strokeWidth = DisplayUtils.scaleForLevel(
            DoodleConfig.get().context, shapeType, width)
    }

    private fun drawStroke(canvas: Canvas, start: StrokePoint, end: StrokePoint) {
        val screenWidth = context.strokes.width
        val screenHeight = context.strokes.height
        // Example: posX 5000 on an 800 px wide canvas maps to 400 px.
        canvas.drawLine(
            start.posX * screenWidth / 10000f,
            start.posY * screenHeight / 10000f,
            end.posX * screenWidth / 10000f,
            end.posY * screenHeight / 10000f,
            paint
        )
    }

    /**
     * Requires at least two main points, at least one vertical stroke, and two points in every
     * stroke; one short stroke makes the whole shape invalid.
     */
    private fun isValid(): Boolean {
        if (points.size < 2) return false
        if (strokes.isEmpty()) return false
        for (stroke in strokes) {
            if (stroke.points.size < 2) return false
        }
        return true
    }

    override fun drawOverlay(canvas: Canvas?) {
        if (canvas != null && visible) drawStrokes(canvas)
    }

    private fun drawStrokes(canvas: Canvas) {
        if (!isValid()) return
        // Only the first two points are used, even if the lists hold more.
        drawStroke(canvas, points[0], points[1])
        strokes.forEach { stroke ->
            if (stroke.points.size >= 2) {
                drawStroke(canvas, stroke.points[0], stroke.points[1])
            }
        }
    }

    override fun draw(canvas: Canvas?) {
        if (!isDrawable) return
        if (canvas == null) return
        parent?.draw(canvas) ?: drawStrokes(canvas)
    }

    override fun intersects(x1: Float, y1: Float, x2: Float, y2: Float): Boolean {
        // Editable shapes never report a hit.
        if (isEditable) return false
        return parent?.intersects(x1, y1, x2, y2) ?: run {
            if (!isValid()) return false
            val screenWidth = context.strokes.width
            val screenHeight = context.strokes.height
            // Only the main segment is tested, so an erase line that crosses only a vertical
            // stroke misses the shape.
            segmentsIntersect(
                x1, y1, x2, y2,
                points[0].posX * screenWidth / 10000f,
                points[0].posY * screenHeight / 10000f,
                points[1].posX * screenWidth / 10000f,
                points[1].posY * screenHeight / 10000f
            )
        }
    }
}
