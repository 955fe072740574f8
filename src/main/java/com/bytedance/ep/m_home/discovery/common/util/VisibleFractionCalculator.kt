/*
 * Works out, for each selectable BaseItemViewHolder child of a RecyclerView, the fraction of its
 * width and height still visible. Each side is clipped by whichever cuts more: the RecyclerView's
 * scroll window or the outer parent's padded bounds. The result reaches the holder through
 * onOffsetChanged. The last delivered fraction is cached as a PointF tag on the item view, so
 * holders hear only about changes. Scratch PointF and location arrays are shared, so each call
 * overwrites the same buffers.
 */
package com.bytedance.ep.m_home.discovery.common.util

import android.graphics.PointF
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.ItemVisibilityTracker

import kotlin.math.max

class VisibleFractionCalculator {
    /**
     * Scratch result reused for every child; applyVisibleFraction copies it into the tag rather
     * than keeping it.
     */
    private val tempPointF = PointF()
    private val parentLocation = IntArray(2)
    private val childLocation = IntArray(2)

    /**
     * Creates the tag PointF on first use at (0, 0), so a first zero fraction is not reported.
     * After that it skips holders whose cached value already equals the new one.
     */
    private fun applyVisibleFraction(holder: BaseItemViewHolder<*>, fraction: PointF) {
        val tag = holder.itemView.getTag(ItemVisibilityTracker.POINT_TAG_KEY)
        val current = tag as? PointF ?: PointF().also {
            holder.itemView.setTag(ItemVisibilityTracker.POINT_TAG_KEY, it)
        }
        if (current == fraction) {
            return
        }

        current.set(fraction)
        holder.onOffsetChanged(current.x, current.y)
    }

    /**
     * 通知监听item实际可见面积的holder，回调其可见区域与实际区域的比例。
     *
     * @param containerId 非0时，仅刷新id与该值一致的子view的可见比例。
     */
    fun updateVisibleFractions(parent: View, recyclerView: RecyclerView, containerId: Int) {
        val containerWidth = parent.width
        val containerHeight = parent.height
        val recyclerWidth = recyclerView.width
        val recyclerHeight = recyclerView.height
        for (index in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(index) ?: continue
            // A non-zero containerId limits the pass to the child with that id, and the loop stops
            // after handling it.
            if (containerId != 0 && child.id != containerId) {
                continue
            }
            val holder = recyclerView.findContainingViewHolder(child) as? BaseItemViewHolder<*>
                ?: continue
            // Holders that are not selectable never receive updates, and their cached tag stays as
            // it was.
            if (!holder.isSelectable()) {
                continue
            }
            val childWidth = child.width
            val childHeight = child.height

            // 某个view宽度或高度为0，面积也必定为0。
            if (
                0 == childWidth * childHeight * recyclerWidth * recyclerHeight * containerWidth * containerHeight
            ) {
                // Reports (0, 0) directly, which also avoids dividing by a zero child width or
                // height below.
                tempPointF.set(0F, 0F)
                applyVisibleFraction(holder, tempPointF)

                continue
            }

            // 超出RecyclerView左、顶边界的距离
            val left = recyclerView.scrollX - child.left
            val top = recyclerView.scrollY - child.top
            // 超出RecyclerView右、底边界的距离
            val right = child.right - recyclerView.scrollX - recyclerView.width
            val bottom = child.bottom - recyclerView.scrollY - recyclerView.height

            // Window coordinates put child and parent in one frame, so the parent's clipping can
            // be measured even when the parent is not the RecyclerView.
            child.getLocationInWindow(childLocation)
            parent.getLocationInWindow(parentLocation)

            // 超出容器左、顶内容边界的距离
            val outLeft = parentLocation[0] + parent.paddingLeft - childLocation[0]
            val outTop = parentLocation[1] + parent.paddingTop - childLocation[1]
            // 超出容器右、底内容边界的距离
            val outRight = childLocation[0] + childWidth +
                    parent.paddingRight - parentLocation[0] - parent.width
            val outBottom = childLocation[1] + childHeight +
                    parent.paddingBottom - parentLocation[1] - parent.height

            // Each side subtracts the larger of the two overhangs, clamped at zero. For example,
            // width 200, left overhangs 50 and 20, and right overhangs -10 and -5 give (200 - 50 -
            // 0) / 200 = 0.75.
            tempPointF.set(
                // 可见区域实际宽度
                (childWidth - max(left, outLeft).coerceAtLeast(0) -
                        max(right, outRight).coerceAtLeast(0)).toFloat() /
                        // item实际宽度
                        childWidth,
                // 可见区域实际高度
                (childHeight - max(top, outTop).coerceAtLeast(0) -
                        max(bottom, outBottom).coerceAtLeast(0)).toFloat() /
                        // item实际高度
                        childHeight
            )
            applyVisibleFraction(holder, tempPointF)

            // Only one child can carry the requested id, so there is nothing further to scan.
            if (containerId != 0) {
                break
            }
        }
    }
}
