/*
 * An 800 ms linear ValueAnimator sweeps angle from 0 to 360 and repeats without end; each frame
 * stores the angle and invalidates, and onDraw paints a white, round-capped 270° arc starting
 * there. stopLoading cancels and resets the angle to 0, while detaching only cancels.
 */
package com.drariza.scene.base.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * A small spinner: an arc that turns while loading, from startLoading until stopLoading.
 */
class ButtonLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }

    private val arcBounds = RectF()

    private var angle = 0f

    private val animator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 800
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            angle = it.animatedValue as Float
            invalidate()
        }
    }

    fun startLoading() {
        // The isStarted guard keeps a second call from restarting the sweep at 0.
        if (!animator.isStarted) animator.start()
    }

    fun stopLoading() {
        animator.cancel()
        angle = 0f
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Stroke is a tenth of the shorter side: a 100×60 view gets 6 and bounds (6,6)–(94,54), so
        // the stroke, centred on that oval, keeps a 3 px margin from the edges.
        val stroke = minOf(width, height) / 10f
        paint.strokeWidth = stroke
        arcBounds.set(stroke, stroke, width - stroke, height - stroke)
        canvas.drawArc(arcBounds, angle, 270f, false, paint)
    }
}
