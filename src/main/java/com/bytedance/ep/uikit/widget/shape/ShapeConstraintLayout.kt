package com.bytedance.ep.uikit.widget.shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.uikit.ResourceIds

/**
 * A ConstraintLayout whose background is the shape its attributes describe, the ones a
 * ShapeTextView takes: a fill or a gradient (start, centre, end colours and a direction in steps
 * of 45 degrees from top-to-bottom), a stroke, and one radius for all corners or one a corner
 * (cornerPosition picks the rounded corners: 1 top-left, 2 top-right, 4 bottom-right,
 * 8 bottom-left).
 */
open class ShapeConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        val a = context.obtainStyledAttributes(attrs, ResourceIds.styleable.ShapeTextView)
        val shape = a.getInt(ResourceIds.styleable.ShapeTextView_shapeType, GradientDrawable.RECTANGLE)
        val fillColor = a.getColor(ResourceIds.styleable.ShapeTextView_fillColor, -1)
        val strokeColor = a.getColor(ResourceIds.styleable.ShapeTextView_strokeColor, 0)
        val strokeWidth = a.getDimensionPixelSize(ResourceIds.styleable.ShapeTextView_strokeWidth, 0)
        val radius = a.getDimensionPixelSize(ResourceIds.styleable.ShapeTextView_cornerRadius, 0).toFloat()
        val corners = intArrayOf(
            a.getDimensionPixelSize(ResourceIds.styleable.ShapeTextView_topLeftRadius, 0),
            a.getDimensionPixelSize(ResourceIds.styleable.ShapeTextView_topRightRadius, 0),
            a.getDimensionPixelSize(ResourceIds.styleable.ShapeTextView_bottomRightRadius, 0),
            a.getDimensionPixelSize(ResourceIds.styleable.ShapeTextView_bottomLeftRadius, 0)
        )
        val cornerFlags = a.getInt(ResourceIds.styleable.ShapeTextView_cornerPosition, -1)
        val startColor = a.getColor(ResourceIds.styleable.ShapeTextView_startColor, -1)
        val centerColor = a.getColor(ResourceIds.styleable.ShapeTextView_centerColor, -1)
        val endColor = a.getColor(ResourceIds.styleable.ShapeTextView_endColor, -1)
        val orientation = a.getInt(ResourceIds.styleable.ShapeTextView_orientation, 0)
        val hasGradient = a.hasValue(ResourceIds.styleable.ShapeTextView_startColor) ||
            a.hasValue(ResourceIds.styleable.ShapeTextView_endColor)
        val hasCenterColor = a.hasValue(ResourceIds.styleable.ShapeTextView_centerColor)
        a.recycle()

        val drawable = GradientDrawable()
        drawable.shape = shape
        if (!hasGradient) {
            drawable.setColor(fillColor)
        } else {
            drawable.colors = if (hasCenterColor) intArrayOf(startColor, centerColor, endColor) else intArrayOf(startColor, endColor)
            GradientDrawable.Orientation.values().getOrNull(orientation)?.let { drawable.orientation = it }
        }
        if (cornerFlags == -1) {
            drawable.cornerRadius = radius
        } else {
            // each picked corner: the common radius, or its own where none is given
            val radii = FloatArray(8)
            for ((i, flag) in intArrayOf(1, 2, 4, 8).withIndex()) {
                if (cornerFlags and flag == flag) {
                    val r = if (radius != 0f) radius else corners[i].toFloat()
                    radii[2 * i] = r
                    radii[2 * i + 1] = r
                }
            }
            drawable.cornerRadii = radii
        }
        if (strokeColor != 0) {
            drawable.setStroke(strokeWidth, strokeColor)
        }
        background = drawable
    }
}
