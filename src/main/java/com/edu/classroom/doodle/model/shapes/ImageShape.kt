/*
 * Draws the bitmap of a picture action into the quadrilateral given by its four corner points.
 * Points are stored on a 0–10000 scale and mapped onto the strokes canvas. When the width edge
 * runs straight to the right, the image is drawn in an axis-aligned rectangle. Otherwise the
 * canvas is rotated about the image centre before drawing. Drawing is skipped while the bitmap is
 * being requested, or after a refresh has been asked for.
 */
package com.edu.classroom.doodle.model.shapes

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import com.edu.classroom.doodle.callback.state.DoodleTouchController
import com.edu.classroom.doodle.model.action.bitmap
import com.edu.classroom.doodle.model.action.needRefreshBitmap
import com.edu.classroom.doodle.model.action.requesting
import com.edu.classroom.doodle.model.action.PictureAction
import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

class ImageShape(
    private var action: PictureAction,
    doodleBridge: DoodleTouchController
) : Shape2(
    action.zOrder,
    action.time,
    action.page,
    Color.TRANSPARENT,
    0f,
    doodleBridge
) {

    private val extraPoints = mutableListOf<StrokePoint>()
    /**
     * Reused on every draw, so after a draw it holds the last rectangle that was drawn.
     */
    private val bounds = RectF(0f, 0f, 0f, 0f)
    /**
     * Copied when the shape is built, so later changes to the action's point list are not seen
     * here.
     */
    private val points = ArrayList(action.pointList)

    /**
     * Read fresh on each access, so a resized strokes canvas is picked up on the next draw.
     */
    private val screenWidth: Int
        get() = context.strokes.width

    private val screenHeight: Int
        get() = context.strokes.height

    override fun drawOverlay(canvas: Canvas?) {
        if (canvas == null || !visible) {
            return
        }
        drawRotatedImage(canvas)
    }

    override fun draw(canvas: Canvas?) {
        if (canvas == null || !isDrawable) {
            return
        }
        // A linked parent draws in place of this shape, so the image is not painted twice.
        parent?.draw(canvas) ?: drawRotatedImage(canvas)
    }

    override fun linkTo(other: Shape2) {
        super.linkTo(other)
        (parent as? ImageShape)?.let {
            // When the parent shows the same image, it takes this action's refresh callback and
            // requests its bitmap through the same handler.
            if (it.action.uri == action.uri) {
                it.action.invalidate = action.invalidate
            }
        }
    }

    private fun drawRotatedImage(canvas: Canvas) {

        // Points 0 and 2 are opposite corners, 0→3 is the width edge and 0→1 is the height edge,
        // so fewer than four points cannot be placed.
        if (points.size < 4) {
            return
        }
        if (action.requesting) {
            return
        }
        // The refresh is only requested here; the image appears on a later draw once the bitmap is
        // ready.
        if (action.needRefreshBitmap()) {
            action.invalidate?.invoke(action)
            return
        }

        // 计算旋转角
        val dx = (points[3].posX - points[0].posX) * screenWidth
        val dy = (points[3].posY - points[0].posY) * screenHeight
        val angle = atan2(dy, dx)

        // The test is exact, so only a width edge with dy exactly 0 and dx above 0 takes this
        // branch; for example, points 0 and 3 at (1000,1000) and (3000,1000) on a 1000 px canvas
        // give a left edge of 100 px, while a leftward edge gives π and is rotated instead.
        if (angle == 0f) {
            // 无旋转：直接在矩形区域绘制
            bounds.set(
                points[0].posX * screenWidth / 10000f,
                points[0].posY * screenHeight / 10000f,
                points[2].posX * screenWidth / 10000f,
                points[2].posY * screenHeight / 10000f
            )
            drawBitmapInRect(canvas, bounds)
        } else {
            // 有旋转：以中心旋转画布后绘制
            val lineWidth =
                sqrt(
                    dx.toDouble().pow(2.0).toFloat() + dy.toDouble().pow(2.0).toFloat()
                )
            val height =
                sqrt(
                    ((points[1].posX - points[0].posX) * screenWidth).toDouble()
                        .pow(2.0).toFloat() + ((points[1].posY - points[0].posY) * screenHeight).toDouble()
                        .pow(2.0).toFloat()
                )
            // Centre, width and height stay unscaled until they are divided by 10000 in bounds, so
            // every value ends up in the same pixel space.
            val centerX = (points[0].posX + points[2].posX) * screenWidth / 2f
            val centerY = (points[0].posY + points[2].posY) * screenHeight / 2f
            bounds.set(
                (centerX - lineWidth / 2) / 10000f,
                (centerY - height / 2) / 10000f,
                (centerX + lineWidth / 2) / 10000f,
                (centerY + height / 2) / 10000f
            )

            // Saving and restoring keeps the rotation from affecting anything drawn on the canvas
            // afterwards.
            canvas.save()
            canvas.rotate(Math.toDegrees(angle.toDouble()).toFloat(), bounds.centerX(), bounds.centerY())
            drawBitmapInRect(canvas, bounds)
            canvas.restore()
        }
    }

    private fun drawBitmapInRect(canvas: Canvas, rect: RectF) {
        val bitmap = action.bitmap
        // A null bitmap draws nothing, and a null source rect scales the whole bitmap to fill the
        // rect.
        bitmap?.let { canvas.drawBitmap(it, null, rect, null) }
    }
}
