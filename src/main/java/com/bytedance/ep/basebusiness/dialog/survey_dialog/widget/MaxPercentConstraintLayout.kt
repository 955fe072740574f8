/*
 * Caps a ConstraintLayout's size at a fraction of what its parent offers. The fraction is read
 * once from styled attributes in init. onMeasure then rewrites both measure specs with it before
 * the normal ConstraintLayout measuring runs.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog.widget

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.ep.basebusiness.AppResources

class MaxPercentConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    private var widthPercent = 1f
    private var heightPercent = 1f

    init {
        val typedArray = context.obtainStyledAttributes(attrs, AppResources.Styleables.MaxPercentConstraintLayout)
        // Both fractions come from the maxPercent attribute; a value outside the open range 0 to 1
        // leaves the fraction at 1, which means no cap.
        val h = typedArray.getFloat(AppResources.Styleables.MaxPercentConstraintLayout_maxPercent, 1f)
        val w = typedArray.getFloat(AppResources.Styleables.MaxPercentConstraintLayout_maxPercent, 1f)
        if (h > 0 && h < 1f) heightPercent = h
        if (w > 0 && w < 1f) widthPercent = w
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            percentMeasureSpec(widthMeasureSpec, widthPercent),
            percentMeasureSpec(heightMeasureSpec, heightPercent)
        )
    }

    // Scales the size of AT_MOST and UNSPECIFIED specs; EXACTLY specs keep their size.
    private fun percentMeasureSpec(spec: Int, percent: Float): Int {
        val mode = MeasureSpec.getMode(spec)
        val size = MeasureSpec.getSize(spec)
        return when (mode) {
            MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(
                size,
                mode
            )

            // Example: AT_MOST 1000 with a percent of 0.8 becomes AT_MOST 800, and the product is
            // truncated toward zero.
            MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(
                (size * percent).toInt(),
                mode
            )

            // The mode is kept, so this dimension stays unconstrained and only the size hint is
            // scaled.
            MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(
                (size * percent).toInt(),
                mode
            )

            else -> {
                spec
            }
        }
    }
}
