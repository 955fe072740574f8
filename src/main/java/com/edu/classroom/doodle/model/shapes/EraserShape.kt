/*
 * Collects eraser outlines and paints their union with a CLEAR transfer mode, so the covered area
 * is wiped to transparency. Each outline passed to addStroke is kept in strokes, and its segments
 * are appended to both savePath and eraserPath. onSizeChanged empties both paths and rebuilds them
 * from the stored outlines, so the paths match the new view size.
 */
package com.edu.classroom.doodle.model.shapes

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.edu.classroom.doodle.callback.state.DoodleViewState
import java.util.Collections
import java.util.LinkedList

/**
 * 橡皮擦图形
 */
class EraserShape(zOrder: Int, time: Long, x: Float, y: Float, owner: String,
    color: Int, width: Float, doodleBridge: DoodleViewState) :
    Shape2(zOrder, time, x, y, owner, color, width, doodleBridge) {

    private val savePath = Path()
    // 橡皮擦范围的路径
    private val eraserPath = Path()
    // 线程安全的擦除线条列表
    private val strokes = Collections.synchronizedList(LinkedList<StrokeOutline>())

    init {
        // 设置橡皮擦画笔属性
        paint.apply {
            isDither = true
            style = Paint.Style.FILL
            this.color = color
            isFilterBitmap = true
            isAntiAlias = true
            // 设置Porter-Duff Clear模式，用于擦除
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    /**
     * 绘制橡皮擦范围
     */
    override fun draw(canvas: Canvas?) {
        if (!isDrawable()) return
        parent?.let {
            it.draw(canvas)
            return
        }
        canvas?.drawPath(eraserPath, paint)
    }

    /**
     * 绘制橡皮擦覆盖层
     */
    override fun drawOverlay(canvas: Canvas?) {
        canvas ?: return
        if (visible)
            canvas.drawPath(eraserPath, paint)
    }

    /**
     * 尺寸变化时重新构建路径
     */
    override fun onSizeChanged(newWidth: Int, newHeight: Int) {
        // Both paths hold pixel coordinates from the old size, so they are emptied first;
        // otherwise old and new outlines would pile up together.
        savePath.reset()
        eraserPath.reset()
        // 重新构建擦除路径
        synchronized(this) {
            for (s in strokes) {
                s.buildPath(context.boardView.getDrawCanvas(), savePath, false, eraserPath)
            }
        }
    }

    /**
     * 添加橡皮擦路径
     *
     * @param shape 橡皮擦路径
     * @param drawImmediately 是否立即绘制
     */
    fun addStroke(shape: StrokeOutline?, drawImmediately: Boolean) {
        // Adding and rebuilding both lock this shape, so an outline is not appended to the paths
        // in the middle of a rebuild.
        synchronized(this) {
            if (shape != null && shape.points.isNotEmpty()) {
                // 设置画笔
                shape.paint = paint
                strokes.add(shape)
                val drawOn = drawImmediately && isDrawable()
                // 构建路径
                shape.buildPath(context.boardView.getDrawCanvas(), savePath, drawOn, eraserPath)
            }
        }
    }
}
