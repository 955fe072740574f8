/*
 * Draws a rounded rectangle with a drop shadow through the paint's shadow layer, and works out how
 * far a LayerDrawable layer holding it must be inset so the shadow has room. updateParams turns a
 * ShapeParams into per-side insets, blur and offset kept in private fields, and sets the paint and
 * shape. applyLayerInset later pushes those insets onto a LayerDrawable, so it reflects the most
 * recent updateParams call.
 */
package com.bytedance.ep.uikit.widget.shape

import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape

class ShadowShapeDrawable(params: ShapeParams) : ShapeDrawable() {

    /**
     * outerRadii holds the per-corner radii handed straight to RoundRectShape.
     */
    class ShapeParams(
        outerRadii: FloatArray,
        var color: Int = 0,
        var offsetX: Int = 0,
        var offsetY: Int = 0,
        var shadowRadius: Int = 0,
        var disableShadowOffset: Boolean = false,
        var shadowColor: Int = 0,
        var hideLeft: Boolean = false,
        var hideTop: Boolean = false,
        var hideRight: Boolean = false,
        var hideBottom: Boolean = false
    ) {

        var outerRadii: FloatArray = outerRadii

        @Suppress("SpellCheckingInspection")
        override fun hashCode(): Int {
            // The three Ints are summed as a Long so the sum cannot overflow before dividing;
            // every field used here is also compared in equals, so equal params hash alike.
            return offsetX + offsetY +
                    ((shadowColor.toLong() + shadowRadius + color) / 3).toInt()
        }

        override fun equals(other: Any?): Boolean {
            if (other !is ShapeParams) {
                return false
            }
            return other.color == color && other.shadowRadius == shadowRadius && other.offsetX == offsetX && other.offsetY == offsetY && other.shadowColor == shadowColor && other.disableShadowOffset == disableShadowOffset && other.outerRadii.contentEquals(outerRadii)
        }
    }

    /**
     * Holds the constructor params; updateParams does not reassign it.
     */
    val params: ShapeParams = params

    private var insetLeft = 0f

    private var insetRight = 0f

    private var insetTop = 0f

    private var insetBottom = 0f

    private var shadowDx = 0f

    private var shadowDy = 0f

    private var shadowBlur = 0f

    init {
        updateParams(params)
    }

    fun updateParams(params: ShapeParams) {
        // An empty radii array leaves the paint, shape and insets from the previous call
        // unchanged.
        if (params.outerRadii.size == 0) {
            return
        }
        val shadowRadius = params.shadowRadius.toFloat()
        val offsetX = params.offsetX.toFloat()
        val offsetY = params.offsetY.toFloat()
        val alpha = Color.alpha(params.shadowColor).toFloat() / 255
        // Every side starts padded by the blur radius; disableShadowOffset drops the horizontal
        // padding, and each hide flag drops its own side.
        shadowBlur = shadowRadius
        insetLeft = shadowRadius
        insetRight = shadowRadius
        insetTop = shadowRadius
        insetBottom = shadowRadius
        if (params.disableShadowOffset) {
            insetLeft = 0f
            insetRight = 0f
        }
        if (params.hideLeft) {
            insetLeft = 0f
        }
        if (params.hideTop) {
            insetTop = 0f
        }
        if (params.hideRight) {
            insetRight = 0f
        }
        if (params.hideBottom) {
            insetBottom = 0f
        }
        shadowDx = offsetX
        shadowDy = offsetY

        // Shift the insets by the offset and shrink blur/offset according to the shadow's alpha
        if (params.offsetX != 0 && !params.disableShadowOffset) {
            insetLeft -= offsetX
            insetRight += offsetX
            // Example: shadowRadius 10, offsetX 4 and an opaque shadow (alpha 1) give insets left
            // 6 and right 14, dis 4, blur 8, dx 2; at alpha 0.5, dis is 2, blur 9, dx 3.
            val dis = alpha * offsetX
            shadowBlur = shadowRadius - dis / 2
            shadowDx = offsetX - dis + dis / 2
        }
        // This branch ignores disableShadowOffset and recomputes shadowBlur from shadowRadius, so
        // with both offsets non-zero the blur follows offsetY alone.
        if (params.offsetY != 0) {
            insetTop -= offsetY
            insetBottom += offsetY
            val dis = alpha * offsetY
            shadowBlur = shadowRadius - dis / 2
            shadowDy = offsetY - dis + dis / 2
        }

        paint.apply {
            isAntiAlias = true
            color = params.color
        }.also { paint ->
            paint.setShadowLayer(shadowBlur, shadowDx, shadowDy, params.shadowColor)
        }.also { paint ->
            shape = RoundRectShape(params.outerRadii, null, null)
        }
    }

    /**
     * Insets are truncated toward zero.
     */
    fun applyLayerInset(index: Int, layerDrawable: LayerDrawable) {
        layerDrawable.setLayerInset(
            index,
            insetLeft.toInt(),
            insetTop.toInt(),
            insetRight.toInt(),
            insetBottom.toInt()
        )
    }
}
