/*
 * Holds one value in one of two modes: with stepCount 0 it is progress in 0..100, otherwise a step
 * index in 0..stepCount. fraction() maps whichever value is active onto the track between two
 * thumb-radius insets. Touches go through moveTo, which turns x into a rounded value and reports
 * it with isDragging true until ACTION_UP or ACTION_CANCEL settles it with false. setProgress and
 * setStep report with false. Left and right are always the same value and isLeft is always true,
 * so there is a single thumb.
 */
package com.bytedance.ep.m_video_lesson.widget.seekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.uikit.base.dpToPxInt
import java.text.DecimalFormat

/**
 * A seek bar over 0..100, or over the steps 0..stepCount when it has steps (`rsb_steps` or
 * [setStepCount]), with the value's text above its thumb when a format is set.
 */
class RangeSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Zero or less means progress mode; above zero, step drives the thumb and the label.
     */
    private var stepCount = 0
    /**
     * Kept in 0..MAX. In step mode it keeps its last value but is neither drawn nor labelled.
     */
    private var progress = 0f
    private var step = 0
    private var decimalFormat: DecimalFormat? = null
    private var stringFormat: String? = null
    private var listener: OnRangeChangedListener? = null
    private val thumbRadius = dpToPxInt(8).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = dpToPxInt(2).toFloat()
        textSize = dpToPxInt(12).toFloat()
        textAlign = Paint.Align.CENTER
    }

    /**
     * rsb_steps gives the starting step count, 0 when the attribute is absent; the typed array is
     * recycled right after reading it.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar)
        stepCount = a.getInt(R.styleable.RangeSeekBar_rsb_steps, 0)
        a.recycle()
    }

    fun setStepCount(count: Int) {
        stepCount = count
        // Clamps the current step into the new range without telling the listener; e.g. step 7
        // becomes 4 when the count is set to 4.
        step = step.coerceAtMost(count).coerceAtLeast(0)
        invalidate()
    }

    fun setProgress(value: Float) {
        // Out-of-range values are clamped, e.g. 130 becomes 100. The listener hears even an
        // unchanged value, with isDragging false.
        progress = value.coerceIn(0f, MAX)
        invalidate()
        listener?.onRangeChanged(this, progress, progress, false)
    }

    fun setStep(value: Int) {
        // With stepCount 0 the range is 0..0, so the step becomes 0.
        step = value.coerceIn(0, stepCount)
        invalidate()
        listener?.onStepChanged(this, step, false)
    }

    fun setIndicatorTextDecimalFormat(format: String) {
        // The label appears only once this is set, because onDraw returns before drawing text
        // while it is null.
        decimalFormat = DecimalFormat(format)
    }

    /**
     * The formatted number is String.format's only argument, e.g. "%s%%" with "50" gives "50%". It
     * has no effect without a decimal format.
     */
    fun setIndicatorTextStringFormat(format: String) {
        stringFormat = format
    }

    fun setOnRangeChangedListener(listener: OnRangeChangedListener?) {
        this.listener = listener
    }

    /**
     * Share of the track covered, 0..1: step 3 of 4 gives 0.75, progress 25 gives 0.25.
     */
    private fun fraction(): Float = if (stepCount > 0) step.toFloat() / stepCount else progress / MAX

    private fun trackStart() = paddingLeft + thumbRadius

    private fun trackEnd() = width - paddingRight - thumbRadius

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for the thumb's diameter plus two text sizes for the label above it, plus vertical
        // padding. resolveSize lets the height spec cap or replace this, and the width simply
        // follows its spec.
        val height = (thumbRadius * 2 + paint.textSize * 2).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // The track sits one thumb radius above the bottom padding, so the thumb stays inside the
        // view and the label gets the space above.
        val y = height - paddingBottom - thumbRadius
        val x = trackStart() + (trackEnd() - trackStart()) * fraction()
        paint.color = Color.LTGRAY
        canvas.drawLine(trackStart(), y, trackEnd(), y, paint)
        // Draws a dot at each of the stepCount+1 step positions, e.g. 5 dots for 4 steps. With no
        // steps the loop runs once and draws nothing.
        for (i in 0..stepCount) {
            if (stepCount > 0) canvas.drawCircle(trackStart() + (trackEnd() - trackStart()) * i / stepCount, y, thumbRadius / 3, paint)
        }
        paint.color = Color.WHITE
        canvas.drawLine(trackStart(), y, x, y, paint)
        canvas.drawCircle(x, y, thumbRadius, paint)
        // The label is the step number in step mode and the progress otherwise. The elvis return
        // skips the text when no decimal format is set.
        val text = decimalFormat?.format(if (stepCount > 0) step.toFloat() else progress) ?: return
        canvas.drawText(stringFormat?.let { String.format(it, text) } ?: text, x, y - thumbRadius * 2, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps a scrolling parent from taking over the drag until the matching release
                // below.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTouch(this, true)
                moveTo(event.x, true)
            }
            MotionEvent.ACTION_MOVE -> moveTo(event.x, true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Applies the release point once more with isDragging false. In step mode this
                // reaches the listener even when the step is unchanged, so the listener gets a
                // settled value before onStopTouch.
                moveTo(event.x, false)
                listener?.onStopTouch(this, true)
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Every event is consumed while the view is enabled, so the view keeps receiving the rest
        // of the gesture.
        return true
    }

    private fun moveTo(x: Float, isDragging: Boolean) {
        val length = trackEnd() - trackStart()
        // Clamped so that touches past either end land on that end. A track of zero or negative
        // length gives share 0.
        val share = if (length > 0) ((x - trackStart()) / length).coerceIn(0f, 1f) else 0f
        if (stepCount > 0) {
            // Rounds to the nearest step: share 0.6 with 4 steps gives 2.4, which becomes step 2.
            val target = Math.round(share * stepCount)
            // While dragging, a move that stays on the same step sends nothing.
            if (target == step && isDragging) return
            step = target
            listener?.onStepChanged(this, step, isDragging)
        } else {
            // Progress snaps to whole numbers, e.g. share 0.376 becomes 38, and every move
            // notifies even when the value is unchanged.
            progress = Math.round(share * MAX).toFloat()
            listener?.onRangeChanged(this, progress, progress, isDragging)
        }
        invalidate()
    }

    companion object {
        private const val MAX = 100f
    }
}
