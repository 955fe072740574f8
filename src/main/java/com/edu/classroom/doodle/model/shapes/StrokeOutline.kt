/*
 * Builds the filled outline of a stroke whose points carry a centre and a radius in units of
 * 1/10000 of the stroke view's size. buildPath walks consecutive point pairs, and
 * addSegmentOutline appends one polygon per pair to both given paths. buildPath can then draw the
 * first path. paint must be set before buildPath is called.
 */
package com.edu.classroom.doodle.model.shapes

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import com.edu.classroom.doodle.callback.state.DoodleViewState
import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint

class StrokeOutline(
    private val lastPoint: StrokePoint,
    val points: List<StrokePoint>,
    private val bridge: DoodleViewState?
) {

    var paint: Paint? = null

    fun buildPath(canvas: Canvas?, path: Path, drawOnCanvas: Boolean, savePath: Path) {
        // Without a bridge there is no view size to scale by, so nothing is added.
        val doodleBridge = bridge ?: return
        val drawPaint = paint ?: throw IllegalStateException("must set paint first")

        val w: Int = doodleBridge.strokes.width
        val h: Int = doodleBridge.strokes.height

        // A lone point is joined to lastPoint so that it still yields one segment; an empty list
        // adds nothing.
        if (points.size == 1) {
            // 白板第一个点特殊处理
            addSegmentOutline(lastPoint, points[0], path, savePath, w, h)
        } else if (points.size > 1) {
            points.forEachIndexed { index, point ->
                if (index > 0) {
                    addSegmentOutline(points[index - 1], point, path, savePath, w, h)
                }
            }
        }
        if (drawOnCanvas) {
            canvas?.drawPath(path, drawPaint)
        }
    }

    private fun addSegmentOutline(
        preP: StrokePoint,
        curP: StrokePoint,
        path: Path,
        savePath: Path,
        w: Int,
        h: Int
    ) {
        val fw = w.toFloat()
        val fh = h.toFloat()
        val cx1 = preP.posX * fw / 10000f
        val cy1 = preP.posY * fh / 10000f
        val cx2 = curP.posX * fw / 10000f
        val cy2 = curP.posY * fh / 10000f
        val rx1 = preP.radiusX * fw / 10000f
        val ry1 = preP.radiusY * fh / 10000f
        val rx2 = curP.radiusX * fw / 10000f
        val ry2 = curP.radiusY * fh / 10000f

        val points = mutableListOf<PointF>()

        val l1 = cx1 - rx1
        val l2 = cx2 - rx2
        val r1 = cx1 + rx1
        val r2 = cx2 + rx2
        val t1 = cy1 - ry1
        val t2 = cy2 - ry2
        val b1 = cy1 + ry1
        val b2 = cy2 + ry2

        // Each side of the outline comes from whichever point's box reaches farther out, in the
        // order left (bottom to top), top, right, bottom. Example: boxes spanning x 90–110 and
        // 140–160, both at y 90–110. The left edge comes from the first box and the rest from the
        // second, covering x 90 to 160.
        if (l1 < l2) {
            points.add(PointF(l1, b1))
            points.add(PointF(l1, t1))
        } else {
            points.add(PointF(l2, b2))
            points.add(PointF(l2, t2))
        }

        if (t1 < t2) {
            points.add(PointF(l1, t1))
            points.add(PointF(r1, t1))
        } else {
            points.add(PointF(l2, t2))
            points.add(PointF(r2, t2))
        }

        if (r1 > r2) {
            points.add(PointF(r1, t1))
            points.add(PointF(r1, b1))
        } else {
            points.add(PointF(r2, t2))
            points.add(PointF(r2, b2))
        }

        if (b1 > b2) {
            points.add(PointF(r1, b1))
            points.add(PointF(l1, b1))
        } else {
            points.add(PointF(r2, b2))
            points.add(PointF(l2, b2))
        }

        // The contour is left open; a FILL paint fills it as if it were closed back to its first
        // point.
        points.forEachIndexed { index, point ->
            if (index == 0) {
                path.moveTo(point.x, point.y)
                savePath.moveTo(point.x, point.y)
            } else {
                path.lineTo(point.x, point.y)
                savePath.lineTo(point.x, point.y)
            }
        }
        points.last().let {
            path.lineTo(it.x, it.y)
            savePath.lineTo(it.x, it.y)
        }
    }
}
