/*
 * Decides whether a touch falls inside a vertical band of a container, after snapping the band's
 * top and bottom margins to a grid of items and gaps. Margins, grid start, gap and item size come
 * from ResizeConfig, each passed through q.a with the container's context, with portrait or
 * landscape values chosen by orientation. The constructor computes them once, and updateDimensions
 * must be called again when the orientation changes. hitTest reads the container's current height
 * on each call.
 */
package com.bytedance.ep.m_video_lesson.video.layer.gesture

import android.view.MotionEvent
import android.view.ViewGroup
import com.bytedance.common.utility.q
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ScreenResizeHelper(private val container: ViewGroup?
                                 , val config: ResizeConfig, isPortrait: Boolean) {

    /**
     * updateDimensions sets this even when the container is null, and in that case the sizes keep
     * their old values.
     */
    var isPortrait = isPortrait

    var topEdge = 0f
    var bottomEdge = 0f
    var startOffset = 0f
    var spacing = 0f
    var itemSize = 0f
    init {
        // 按初始方向计算一次尺寸
        updateDimensions(container, isPortrait)
    }
    /**
     * Example: with startOffset 10, itemSize 20 and spacing 5, position 48 leaves 38, then 13
     * after one step; 13 is more than 10, so the result is 10 + 2*25 = 60.
     */
    private fun snapToGrid(position: Float): Float {
        // 计算总偏移点（除去startOffset）
        var remainingOffset = position - startOffset

        var gridCount = 0

        // 逐个减去每个元素和间隔距离，直到不可再减
        while (remainingOffset >= itemSize) {
            remainingOffset -= itemSize
            remainingOffset -= spacing
            gridCount++
        }

        // 剩余部分超过半个item则进到下一格
        // 计算实际所在的格子
        val targetGridPosition = if (remainingOffset > itemSize / 2) gridCount + 1 else gridCount

        // 计算最终位置：起始偏移点 + （之前所有item尺寸总和 + 总间隔）
        return startOffset + targetGridPosition * (itemSize + spacing)
    }

    /**
     * Returns -1 for a null event, 0 for a null container or a y outside the band, and 1 only when
     * y is strictly between the two snapped edges.
     */
    fun hitTest(e: MotionEvent?): Int {
        if (e == null) return -1

        val y = e.y
        val height = container?.height ?: return 0

        // 落在对齐后的上下边距之间返回 1，否则返回 0
        return if (y > snapToGrid(topEdge) && y < snapToGrid(height - bottomEdge)) {
            1
        } else {
            0
        }
    }

    /**
     * A null container returns right after isPortrait is stored; itemSize uses one config value
     * for both orientations.
     */
    fun updateDimensions(container: ViewGroup?, isPortrait: Boolean) {
        this.isPortrait = isPortrait
        if (container == null) return

        val context = container.context
        if (this.isPortrait) {
            topEdge = q.a(context, config.portraitTopEdge)
            bottomEdge = q.a(context, config.portraitBottomEdge)
            spacing = q.a(context, config.portraitSpacing)
            startOffset = q.a(context, config.portraitStartOffset)
        } else {
            topEdge = q.a(context, config.landscapeTopEdge)
            bottomEdge = q.a(context, config.landscapeBottomEdge)
            spacing = q.a(context, config.landscapeSpacing)
            startOffset = q.a(context, config.landscapeStartOffset)
        }
        // itemSize passes through q.a with the context, like the other values.
        itemSize = q.a(context, config.itemSize)
    }


    /**
     * Raw values, all 0 by default, each converted by q.a before use; isPortrait decides which
     * member of each portrait/landscape pair is read.
     */
    class ResizeConfig {
        var portraitTopEdge = 0f
        var landscapeTopEdge = 0f
        var portraitBottomEdge = 0f
        var landscapeBottomEdge = 0f
        var portraitStartOffset = 0f
        var landscapeStartOffset = 0f
        var itemSize = 0f
        var portraitSpacing = 0f
        var landscapeSpacing = 0f
    }

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null

    }
}
