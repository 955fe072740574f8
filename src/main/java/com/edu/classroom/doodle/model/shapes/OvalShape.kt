/*
 * Draws an ellipse stored as four corner points of its bounding box, in units of 1/10000 of the
 * stroke view's size, and rotates the canvas when the box is tilted. Hit testing grows the query
 * segment into a box at least 4 px each way. It tests that box against the edges of the polygon
 * through the stored points. On a miss, Shape2's intersects decides. Drawing and hit testing both
 * go to the parent shape when one is set.
 */
package com.edu.classroom.doodle.model.shapes

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.edu.classroom.doodle.callback.state.DoodleViewState
import com.edu.classroom.doodle.converter.DisplayUtils
import com.edu.classroom.doodle.converter.RectPool
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.action.EllipseAction
import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * 椭圆形形状
 * 用于在画布上绘制椭圆形
 */
class OvalShape(action: EllipseAction, doodleBridge: DoodleViewState) :
    Shape2(action.zOrder, action.time, action.page, parseColor(action.color),
        dpToPx(action.width), doodleBridge
    ) {

    // 椭圆的点列表
    private val points = ArrayList<StrokePoint>()
    // 椭圆的边界矩形
    private val bounds = RectF(0f, 0f, 0f, 0f)

    init {
        // 保存椭圆的点数据
        points.addAll(action.pointList)
        // 初始化画笔属性
        paint.apply {
            isDither = true                    // 抖动
            style = Paint.Style.STROKE        // 描边样式
            strokeJoin = Paint.Join.ROUND     // 连接方式为圆角
            strokeCap = Paint.Cap.ROUND       // 端点为圆形
            this.color = this@OvalShape.color // 设置颜色
            strokeWidth = DisplayUtils.scaleForLevel(DoodleConfig.get().context, shapeType, width)
        }
    }

    /**
     * Read on each call, so drawing follows the current view size.
     */
    private val canvasWidth: Int get() = context.strokes.width
    private val canvasHeight: Int get() = context.strokes.height

    /**
     * 绘制覆盖层
     *
     * @param canvas 画布
     */
    override fun drawOverlay(canvas: Canvas?) {
        canvas ?: return
        if (visible) {
            drawOval(canvas)
        }
    }

    /**
     * 绘制形状
     *
     * @param canvas 画布
     */
    override fun draw(canvas: Canvas?) {
        if (canvas == null || !isDrawable()) return
        parent?.let {
            it.draw(canvas)
            return
        }
        drawOval(canvas)
    }

    /**
     * 绘制椭圆
     * 根据椭圆的点数据绘制椭圆，处理旋转情况
     *
     * @param canvas 画布
     */
    private fun drawOval(canvas: Canvas) {
        // 确保有足够的点来绘制椭圆
        if (points.size < 4) return

        // 计算椭圆的旋转角度
        val dx = (points[3].posX - points[0].posX) * canvasWidth
        // The tilt comes from the edge points[0]→points[3]. dx and dy are pixel offsets times
        // 10000, and that common factor does not change the angle.
        val dy = (points[3].posY - points[0].posY) * canvasHeight
        val radians = atan2(dy, dx).toDouble()

        // Only a points[0]→points[3] edge that is exactly horizontal with dx ≥ 0 takes this
        // branch; a reversed edge gives π and is drawn rotated by 180°. Example: posX 1000 and
        // 3000 on an 800-wide view give left 80 and right 240.
        if (radians == 0.0) {
            // 无旋转的情况
            bounds.set(
                points[0].posX * canvasWidth / 10000f,
                points[0].posY * canvasHeight / 10000f,
                points[2].posX * canvasWidth / 10000f,
                points[2].posY * canvasHeight / 10000f
            )
            canvas.drawOval(bounds, paint)
        } else {
            // 带旋转的情况
            val a = (sqrt((dx.pow(2) + dy.pow(2)).toDouble())).toFloat()
            // a is the length of points[0]→points[3] and b the length of points[0]→points[1]. They
            // are the unrotated width and height, still times 10000.
            val dxBounds = (points[1].posX - points[0].posX) * canvasWidth
            val dyBounds = (points[1].posY - points[0].posY) * canvasHeight
            val b = (sqrt((dxBounds.pow(2) + dyBounds.pow(2)).toDouble())).toFloat()

            // 计算椭圆中心点
            val centerX = (points[0].posX + points[2].posX) * canvasWidth / 2f
            val centerY = (points[0].posY + points[2].posY) * canvasHeight / 2f
            // The box is laid out axis-aligned around the midpoint of points[0] and points[2]. The
            // single division by 10000 turns every term into pixels.
            bounds.set(
                (centerX - a / 2f) / 10000f,
                (centerY - b / 2f) / 10000f,
                (centerX + a / 2f) / 10000f,
                (centerY + b / 2f) / 10000f
            )

            // 保存画布状态，应用旋转
            canvas.save()
            // Rotating about the box centre tilts the oval to the edge's angle, and save/restore
            // keeps the rotation off later drawing.
            canvas.rotate(Math.toDegrees(radians).toFloat(), bounds.centerX(), bounds.centerY())
            canvas.drawOval(bounds, paint)
            canvas.restore()
        }
    }

    /**
     * 判断椭圆是否与指定线段相交
     *
     * @param x0 线段起点x坐标
     * @param y0 线段起点y坐标
     * @param x1 线段终点x坐标
     * @param y1 线段终点y坐标
     * @return 如果相交返回true，否则返回false
     */
    override fun intersects(x0: Float, y0: Float, x1: Float, y1: Float): Boolean {
        if (isEditable()) return false
        parent?.let {
            return it.intersects(x0, y0, x1, y1)
        }

        // 计算线段的边界
        val left = x0 * canvasWidth / 10000f
        val top = y0 * canvasHeight / 10000f
        val right = x1 * canvasWidth / 10000f
        val bottom = y1 * canvasHeight / 10000f
        // The query arrives in 1/10000 units and is scaled to pixels above; min/max orders the
        // corners whatever the segment's direction.
        var minLeft = min(left, right)
        var maxRight = max(left, right)
        var minTop = min(top, bottom)
        var maxBottom = max(top, bottom)

        val minSize = 4

        // 确保线段有最小尺寸
        if (maxRight - minLeft < minSize) {
            // minSize / 2 is integer division, giving 2 px per side, so a vertical segment at x =
            // 100 spans 98 to 102.
            minLeft -= minSize / 2
            maxRight += minSize / 2
        }
        if (maxBottom - minTop < minSize) {
            maxBottom += minSize / 2
            minTop -= minSize / 2
        }

        // 获取一个RectF对象，用于检测矩形与线段的相交
        val rect = RectPool.obtain(minLeft, minTop, maxRight, maxBottom)

        // 遍历椭圆的所有边，检查是否与矩形相交
        for (i in points.indices) {
            // Wraps the last point back to points[0] so that the polygon is closed.
            val nextIndex = if (i + 1 == points.size) 0 else i + 1
            if (intersectsRect(
                rect,
                points[i].posX * canvasWidth / 10000f,
                points[i].posY * canvasHeight / 10000f,
                points[nextIndex].posX * canvasWidth / 10000f,
                points[nextIndex].posY * canvasHeight / 10000f
            )) {
                RectPool.recycle(rect)
                return true
            }
        }
        // The pooled rect is returned to RectPool on both the hit path and the miss path.
        RectPool.recycle(rect)

        // 矩形检测不相交时交由父类继续检测
        return super.intersects(left, top, right, bottom)
    }
}
