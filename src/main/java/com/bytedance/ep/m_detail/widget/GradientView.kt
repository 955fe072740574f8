/*
 * A plain View whose background is a two-color GradientDrawable, built once in init from the
 * GradientView styleable attributes startColor and endColor. The colors are fixed after
 * construction, since the class has no setter to change them later.
 */
package com.bytedance.ep.m_detail.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.bytedance.ep.m_detail.DetailResources

class GradientView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    View(context, attrs, defStyleAttr) {

    private var gradientType = 0
    private var startColor: Int
    private var endColor: Int

    init {
        // defStyleAttr is passed through, so a theme style can also supply these attributes. The
        // TypedArray is recycled right after the three reads.
        val typeArray = context.obtainStyledAttributes(
            attrs, DetailResources.StyleableIds.GradientView, defStyleAttr, 0
        )
        gradientType =
            typeArray.getInt(DetailResources.StyleableIds.GradientView_gradientType, 0)
        startColor = typeArray.getColor(DetailResources.StyleableIds.GradientView_startColor, Color.parseColor(""))
        endColor = typeArray.getColor(DetailResources.StyleableIds.GradientView_endColor, Color.parseColor(""))
        typeArray.recycle()
        val gradientDrawable = GradientDrawable()
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        // The first color is the start of the gradient and the second is the end, following the
        // drawable's orientation.
        gradientDrawable.colors = intArrayOf(startColor, endColor)
        gradientDrawable.orientation = gradientDrawable.orientation
        background = gradientDrawable
    }
}
