package com.bytedance.ep.uikit.base

import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.view.ViewOutlineProvider

/**
 * The outline a card casts its shadow with: its own bounds with a radius for each corner, the
 * shadow drawn at the given opacity (outRatio, 0 to 1).
 */
object ViewShadow {

    @JvmStatic
    fun applyRoundOutline(
        view: View,
        outRatio: Float,
        outRadiusLT: Int,
        outRadiusRT: Int,
        outRadiusLB: Int,
        outRadiusRB: Int
    ) {
        val radii = floatArrayOf(
            outRadiusLT.toFloat(), outRadiusLT.toFloat(),
            outRadiusRT.toFloat(), outRadiusRT.toFloat(),
            outRadiusRB.toFloat(), outRadiusRB.toFloat(),
            outRadiusLB.toFloat(), outRadiusLB.toFloat()
        )
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                val path = Path()
                path.addRoundRect(RectF(0f, 0f, v.width.toFloat(), v.height.toFloat()), radii, Path.Direction.CW)
                outline.setPath(path)
                outline.alpha = outRatio
            }
        }
    }
}
