/*
 * Turns board layout values into view terms. Scales use a base of 10000 for a factor of 1.0.
 * clampScale normalizes a raw scale, and computeOffset turns offsets expressed in scale units into
 * pixel offsets sized by the container view.
 */
package com.edu.classroom.doodle.converter

import android.view.View
import android.view.ViewGroup
import com.edu.classroom.doodle.controller.DoodleManager.RealOffset
import edu.drariza.board.DynamicLayout
import edu.drariza.board.DynamicOffset
import edu.drariza.board.DynamicScale
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.min

object LayoutHelper {


    /**
     * Gives a layout with zero offsets, using 10000 as the middle scale value.
     */
    fun createDefaultLayout(): DynamicLayout {
        return DynamicLayout(
            DynamicScale(0f, 10000f, 0f),
            DynamicOffset(0, 0)
        )
    }

    // 缩放值以 10000 为基数，换算后最大为 2
    fun clampScale(scale: Float?): Float {
        // Both null and 0 count as the base 10000, which gives a factor of 1.0.
        val s = if (scale == null || scale == 0f) {
            10000f
        } else {
            scale
        }
        // The fraction is truncated to four places and capped: 12345 gives 1.2345, 25000 gives 2.0
        // after the cap, and 1.5f gives 0.0001 because toInt drops the fraction first.
        return min(
            BigDecimal(s.toInt()).divide(
                BigDecimal(10000), 4,
                RoundingMode.DOWN
            ).toFloat(),
            2.0f
        )
    }

    // 按容器宽高把以 scale 为单位的偏移换算为像素偏移
    fun computeOffset(
        offsetX: Int?,
        offsetY: Int?,
        containerView: View,
        scale: Float,
    ): RealOffset {
        // Before layout the view reports a size of 0, so the parent's size is used instead. Once
        // scale is nonzero, either the view or its ViewGroup parent must supply both dimensions.
        val rootViewHeight = if (containerView.height == 0) {
            (containerView.parent as? ViewGroup)?.height
        } else {
            containerView.height
        }
        val rootViewWidth =
            if (containerView.width == 0) {
                (containerView.parent as? ViewGroup)?.width
            } else {
                containerView.width
            }

        var realOffsetX = 0f
        var realOffsetY = 0f
        // A zero scale leaves both offsets at 0 and so avoids dividing by zero.
        if (scale != 0f) {
            // Each offset is a fraction of scale times the container size: offsetX 5000 with scale
            // 10000 on a width of 1080 gives 0.5 × 1080 = 540 px.
            realOffsetX =
                BigDecimal(offsetX ?: 0).divide(
                    BigDecimal(scale.toInt()), 4,
                    RoundingMode.DOWN
                ).multiply(BigDecimal(rootViewWidth!!)).toFloat()
            realOffsetY =
                BigDecimal(offsetY ?: 0).divide(
                    BigDecimal(scale.toInt()), 4,
                    RoundingMode.DOWN
                ).multiply(BigDecimal(rootViewHeight!!)).toFloat()
        }

        return RealOffset(realOffsetX, realOffsetY)
    }
}
