/*
 * Wraps a unit cell as a list row with the unit layout and LessonUnitViewHolder. Unlike the lesson
 * rows, it is always enabled and takes its item id from the unit id and its sort order from the
 * unit level. Its stable id is a fixed 0.
 */
package com.bytedance.ep.m_trade.detail.lesson.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class LessonUnitItem(
    cell: Cell
) : CellItem(cell) {

    private val enabled: Boolean = true

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun getViewType(): Int {
        return TradeResources.LayoutIds.lessonUnitItem
    }

    override val itemId: Long get() {
        // A missing unit or unit id gives 0.
        return data?.lessonUnit?.unitId ?: 0
    }

    override val stableId: Long get() {
        return 0
    }

    override val sortOrder: Long get() {
        // A missing unit or level sorts as -1.
        return data?.lessonUnit?.level ?: -1
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return LessonUnitViewHolder(view)
    }
}
