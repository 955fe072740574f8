/*
 * A RelativeLayout that limits its height to a 16:9 ratio of its available width and logs the
 * sizes under a debug tag.
 */
package com.evsaria.android.supvideoview.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

class RatioRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(
    context, attrs, defStyleAttr
) {
    private val aspectRatio = 16.0f / 9
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        // A height of zero gives infinity here, which takes the else branch.
        val currentRatio = width.toFloat() / height
        var newHeightSpec: Int
        // Narrower than 16:9 forces an exact height of width divided by 16/9. For example, width
        // 900 and height 900 give a ratio of 1.0, so the height becomes 506. Wider space keeps the
        // parent's spec.
        newHeightSpec = if (currentRatio < aspectRatio) {
            Log.d("Danmaku", "currentRatio = $currentRatio")
            View.MeasureSpec.makeMeasureSpec(
                (width / aspectRatio).toInt(), View.MeasureSpec.EXACTLY
            )
        } else {
            heightMeasureSpec
        }
        Log.d("Danmaku", "width = $width height = $heightMeasureSpec new heigth = $newHeightSpec")
        super.onMeasure(widthMeasureSpec, newHeightSpec)
    }


}
