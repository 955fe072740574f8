/*
 * Turns ItemTouchHelper swipes into a horizontal reveal of an action area actionWidth wide rather
 * than a swipe-out. onChildDraw scrolls the item view itself by the drag distance, and on release
 * it snaps the view fully open or shut at a four-fifths cutoff. clearView then clamps scrollX and
 * tells the listener whether the item stayed open. CourseDownloadViewHolder rows, and every row
 * while swiping is off, get no swipe direction, and drag is never enabled.
 */
package com.bytedance.ep.m_video_lesson.download.util

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item.CourseDownloadViewHolder
import kotlin.math.abs

class LessonSwipeCallback(
    private val actionWidth: Int,
    private var listener: ItemStatusListener?,
) : ItemTouchHelper.Callback() {
    /**
     * 开始滑动时scrollX
     */
    private var startScrollX = 0

    /**
     * 释放时scrollX
     */
    private var releaseScrollX = 0

    /**
     * 释放时dX
     */
    private var lastDx = 0F

    /**
     * Set when a gesture starts (dX of 0) and cleared on the first frame after release, so
     * releaseScrollX and lastDx are captured once per gesture.
     */
    private var pendingStart = false

    private var swipeEnabled = true

    // 响应滑动操作的控制
    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    /**
     * 设置侧滑或拖拽的方向
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder
    ): Int {
        return makeMovementFlags(
            0, // 不处理拖拽标志
            if (swipeEnabled && viewHolder !is CourseDownloadViewHolder) ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0
        )
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // 当item的ScrollX大于特定值时，固定这个值; 当item的的ScrollX小于0时，恢复原状(即scrollTo(0, 0))
        var changed = false
        // With actionWidth 200, a scrollX of 230 is pinned to 200 and reported as changed, -10
        // returns to 0, and 120 is left as it is and reported unchanged.
        if (viewHolder.itemView.scrollX >= actionWidth) {
            viewHolder.itemView.scrollTo(actionWidth, 0)
            changed = true
        } else if (viewHolder.itemView.scrollX < 0) {
            viewHolder.itemView.scrollTo(0, 0)
        }
        listener?.onSaveItemStatus(viewHolder, changed)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // 动画开始的时候
        if (dX == 0F) {
            // 记录开始的scrollX
            startScrollX = viewHolder.itemView.scrollX
            pendingStart = true
        }
        //scrollX小于最大值，手指向左滑动
        if (isCurrentlyActive && (abs(viewHolder.itemView.scrollX) < actionWidth && dX < 0F) || isCurrentlyActive && viewHolder.itemView.scrollX > 0 && dX > 0F) {
            viewHolder.itemView.scrollTo(startScrollX + (-dX).toInt(), 0)
        } else {
            // 手指已经松开
            if (pendingStart) {
                pendingStart = false
                releaseScrollX = viewHolder.itemView.scrollX
                lastDx = dX
            }

            // Also reached while the finger is down past either limit. With actionWidth 200 the
            // cutoff is 160, so 170 snaps open to 200 and 150 snaps shut to 0.
            if (viewHolder.itemView.scrollX >= actionWidth * 4 / 5) {
                viewHolder.itemView.scrollTo(actionWidth, 0)
            } else {
                viewHolder.itemView.scrollTo(0, 0)
            }
        }
    }

    /**
     * 返回极大值，避免触发侧滑移除
     */
    override fun getSwipeEscapeVelocity(f: Float): Float {
        return Int.MAX_VALUE.toFloat()
    }

    /**
     * 返回极大值，避免触发侧滑移除
     */
    override fun getSwipeThreshold(viewHolder: ViewHolder): Float {
        return Int.MAX_VALUE.toFloat()
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder
    ): Boolean {
        return true
    }
}
