/*
 * ConstraintLayout that clamps its measured size into a width-to-height ratio range and reports
 * touch events to an optional listener. The ratio bounds come from XML attributes, and onMeasure
 * substitutes built-in defaults when either bound is zero. onMeasure first subtracts this view's
 * own margins from the incoming sizes. It then shortens whichever side makes the ratio fall
 * outside the range, and measures with exact specs. Touch dispatch lets children handle the event
 * first, then decides whether the listener sees it.
 */
package com.drariza.scene.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MarginLayoutParamsCompat
import com.drariza.scene.base.R
import kotlin.math.ceil

class AspectRatioLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var maxRatio: Float = 0f
    private var minRatio: Float = 0f

    var dispatchTouchEventListener: TouchEventListener? = null

    init {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioLayout)
        maxRatio = arr.getFloat(R.styleable.AspectRatioLayout_maxRatio, 0f)
        minRatio = arr.getFloat(R.styleable.AspectRatioLayout_minRatio, 0f)
        arr.recycle()
    }

    /**
     * The spec mode is ignored and only its size is read. Start and end margins go through the
     * compat helper, so right-to-left layouts subtract the correct sides.
     */
    fun getAvailableWidth(widthMeasureSpec: Int) = View.MeasureSpec.getSize(widthMeasureSpec).toFloat() -
            (if (layoutParams is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginStart(layoutParams as ViewGroup.MarginLayoutParams)
            else 0) - (if (layoutParams is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginEnd(layoutParams as ViewGroup.MarginLayoutParams)
    else 0)

    fun getAvailableHeight(heightMeasureSpec: Int) = View.MeasureSpec.getSize(heightMeasureSpec).toFloat() -
            ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) - ((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val consume = super.dispatchTouchEvent(ev)
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // A consumed down event reaches the listener only when it asks for it.
            if (consume && dispatchTouchEventListener?.shouldConsumeTouch() != true) {
                return consume
            }
            dispatchTouchEventListener?.onTouch(ev)
        } else {
            dispatchTouchEventListener?.onTouch(ev)
        }
        // The listener never changes the result; the caller always gets what the children
        // returned.
        return consume
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Fall back to default ratio bounds when none are set in XML.
        if (maxRatio == 0f) {
            // Example: with 1920 by 1000 available, the ratio is 1.92, above the max, so the width
            // becomes 1000 × 1.7333333 = 1733.33. ceil later rounds it to 1734.
            maxRatio = 1.7333333f
        }
        if (minRatio == 0f) {
            minRatio = 16f / 9f
        }

        var availableWidth = getAvailableWidth(widthMeasureSpec)
        var availableHeight = getAvailableHeight(heightMeasureSpec)

        val ratio = availableWidth / availableHeight

        when {
            ratio > maxRatio -> availableWidth = availableHeight * maxRatio
            // Example: with 1600 by 1000 available, the ratio is 1.6, below 16/9, so the height
            // becomes 1600 / 1.7778 = 900.
            ratio < minRatio -> availableHeight = availableWidth / minRatio
        }

        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(
                        ceil(availableWidth).toInt(),
                        View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(
                        ceil(availableHeight).toInt(),
                        View.MeasureSpec.EXACTLY
                )
        )
    }

    /**
     * shouldConsumeTouch is consulted only for a down event that a child already consumed. onTouch
     * receives every other event unconditionally.
     */
    interface TouchEventListener {
        fun shouldConsumeTouch(): Boolean
        fun onTouch(ev: MotionEvent?)
    }
}
