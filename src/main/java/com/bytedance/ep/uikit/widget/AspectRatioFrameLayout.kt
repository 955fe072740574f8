/*
 * Sizes a FrameLayout so its width and height keep a fixed width-to-height ratio, taking one side
 * from the measure spec or the children and deriving the other. The ratio and which side leads
 * come from XML attributes in the constructor, or later from setWHRatio and setFollow, which
 * request a new layout only when the value actually changes. When the ratio is not positive,
 * onMeasure defers to FrameLayout. Otherwise it either sizes an empty layout from padding and
 * minimums, or measures the children to find the leading side when that side is not exact. It then
 * hands both sides to FrameLayout as EXACTLY specs.
 */
package com.bytedance.ep.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bytedance.ep.uikit.ResourceIds.StyleableIds
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class AspectRatioFrameLayout : FrameLayout {

    // width / height; a value <= 0 disables the ratio
    private var ratio: Float = 0f

    /**
     * Chooses the leading dimension; the other one is always computed from it and the ratio.
     */
    private var follow: Follow = Follow.WIDTH

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val ta = context.obtainStyledAttributes(attrs, StyleableIds.AspectRatioFrameLayout)
        ratio = ta.getFloat(StyleableIds.AspectRatioFrameLayout_whRatio, 0f)
        // The attribute value 0 (also the default when absent) maps to WIDTH, and any other
        // integer maps to HEIGHT.
        follow = when (ta.getInt(StyleableIds.AspectRatioFrameLayout_follow, 0)) {
            0 -> Follow.WIDTH
            else -> Follow.HEIGHT
        }
        ta.recycle()
    }

    fun setWHRatio(ratio: Float) {
        // Skipping an unchanged value avoids a needless layout pass.
        if (this.ratio == ratio) {
            return
        }
        this.ratio = ratio
        requestLayout()
    }

    fun setFollow(follow: Follow) {
        if (this.follow == follow) {
            return
        }
        this.follow = follow
        requestLayout()
    }

    /**
     * Returns the widest counted child plus its horizontal margins, or 0 with no counted children.
     * GONE children count only when measureAllChildren is set. Measured widths are only current
     * after measureChildrenWithMargins has run.
     */
    private fun maxMeasuredChildWidthWithMargins(): Int {
        val childCount = childCount
        var width = 0
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child == null || !(measureAllChildren || child.visibility != GONE)) {
                    continue
                }
                // The margins are read through FrameLayout.LayoutParams.
                val lp = child.layoutParams as LayoutParams
                width = max(width, child.measuredWidth + lp.leftMargin + lp.rightMargin)
            }
        }
        return width
    }

    /**
     * Same walk as the width helper, but it returns the tallest child plus its top and bottom
     * margins.
     */
    private fun maxMeasuredChildHeightWithMargins(): Int {
        val childCount = childCount
        var width = 0
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child == null || !(measureAllChildren || child.visibility != GONE)) {
                    continue
                }
                val lp = child.layoutParams as LayoutParams
                width = max(width, child.measuredHeight + lp.topMargin + lp.bottomMargin)
            }
        }
        return width
    }

    /**
     * Measures each counted child against the parent's original specs with no space used, so the
     * sizes reflect what the content wants before the ratio applies.
     */
    private fun measureChildrenWithMargins(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child == null || !(measureAllChildren || child.visibility != GONE)) {
                    continue
                }
                measureChildWithMargins(
                    child,
                    widthMeasureSpec,
                    0,
                    heightMeasureSpec,
                    0
                )
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A ratio of zero or below turns the view into a plain FrameLayout.
        if (ratio <= 0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)


        when {
            // With no children, the leading side uses the spec size, except under AT_MOST, where
            // it shrinks to padding or the suggested minimum. For example, with follow WIDTH,
            // AT_MOST 300, padding 16+16 and ratio 2: width is min(300, 32) = 32, so height is 16.
            childCount <= 0 -> {
                var newWidth = widthSize
                var newHeight = heightSize
                when (follow) {
                    Follow.WIDTH -> {
                        if (widthMode == MeasureSpec.AT_MOST) {
                            newWidth = min(
                                widthSize,
                                max(paddingLeft + paddingRight, suggestedMinimumWidth)
                            )
                        }
                        newHeight = (newWidth / ratio).roundToInt()
                    }
                    else -> {
                        if (heightMode == MeasureSpec.AT_MOST) {
                            newHeight = min(
                                heightSize,
                                max(paddingTop + paddingBottom, suggestedMinimumHeight)
                            )
                        }
                        newWidth = (newHeight * ratio).roundToInt()
                    }
                }
                // Sets the size directly without calling super; the spec of the derived side is
                // not consulted.
                setMeasuredDimension(newWidth, newHeight)
                return
            }
        }

        var newWidth = widthSize
        var newHeight = heightSize
        when (follow) {
            Follow.WIDTH -> {
                // For AT_MOST or UNSPECIFIED, the width comes from content. For example, a child
                // 120 wide with margins 8+8 and padding 10+10 gives 156, and with ratio 1.5 the
                // height is round(104.0) = 104.
                if (widthMode != MeasureSpec.EXACTLY) {
                    measureChildrenWithMargins(widthMeasureSpec, heightMeasureSpec)
                    newWidth = paddingLeft + paddingRight + maxMeasuredChildWidthWithMargins()
                }
                newHeight = (newWidth / ratio).roundToInt()
            }
            Follow.HEIGHT -> {
                // Mirrors the width branch. For example, content height 100 with ratio 1.5 gives
                // width 150.
                if (heightMode != MeasureSpec.EXACTLY) {
                    measureChildrenWithMargins(widthMeasureSpec, heightMeasureSpec)
                    newHeight = paddingTop + paddingBottom + maxMeasuredChildHeightWithMargins()
                }
                newWidth = (newHeight * ratio).roundToInt()
            }
        }

        // Children are measured again inside the final box, so the resulting size is exactly
        // newWidth by newHeight.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY)
        )
    }
}
