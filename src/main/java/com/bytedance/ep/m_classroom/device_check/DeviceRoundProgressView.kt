/*
 * Draws a single clockwise arc, starting at twelve o'clock, whose sweep is proportional to a
 * progress value between 0 and 10000. setProgress converts the value to an angle and schedules a
 * redraw. onDraw then strokes the arc with a 3 dp line in a color read from resources.
 */
package com.bytedance.ep.m_classroom.device_check

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_classroom.ClassroomResources

class DeviceRoundProgressView : View {
    private var paint: Paint? = null
    private var color: Int = 0
    private var strokeWidth: Float = 0.toFloat()
    private var minSweep: Float = 0.toFloat()
    private val unsetValue = -1
    private val maxProgress = 10000
    private var lastValue = unsetValue
    private val maxSweep = 360f
    private var progressLimit = maxProgress
    /**
     * Starts at minSweep, which is 0, so no arc is drawn until setProgress is called.
     */
    private var progressAngle = minSweep

    constructor(context: Context?, set: AttributeSet?) : super(context, set) {
        initView(context)
    }

    private fun initView(context: Context?) {
        strokeWidth = UIUtils.dip2Px(context, 3f)
        color = context?.resources?.getColor(ClassroomResources.ClassroomDimens.progress_color) ?: 0
        lastValue = unsetValue
        progressLimit = maxProgress
        paint = Paint()
        paint!!.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val deltaLeft = paddingLeft
        val deltaRight = paddingRight
        val deltaTop = paddingTop
        val deltaBottom = paddingBottom

        // Inset by half the stroke width on every side so the stroke, which is centered on the
        // oval, stays inside the padding.
        val drawRect = RectF(deltaLeft + strokeWidth / 2f,
                deltaTop + strokeWidth / 2f,
                width - deltaRight - strokeWidth / 2f,
                height - deltaBottom - strokeWidth / 2f)

        paint?.run {
            style = Paint.Style.STROKE
            strokeWidth = this@DeviceRoundProgressView.strokeWidth
            color = this@DeviceRoundProgressView.color
            canvas.drawArc(drawRect, -90f, this@DeviceRoundProgressView.progressAngle, false, this)
        }
    }

    /**
     * Values outside 0..10000 throw. Example: 5000 gives 5000*(360-0)/10000=180 degrees, a half
     * circle. postInvalidateDelayed lets this be called from a non-UI thread.
     */
    fun setProgress(value: Float) {
        val percent = value
        if (percent < 0 || percent > maxProgress) {
            throw IllegalStateException("the value must between 0 and " + maxProgress)
        }
        progressAngle = percent * (maxSweep - minSweep) / maxProgress
        postInvalidateDelayed(0)
    }
}
