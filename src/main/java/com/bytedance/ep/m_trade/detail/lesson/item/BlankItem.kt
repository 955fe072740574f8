/*
 * Wraps a lesson cell as a list row that uses the blank layout and the empty BlankViewHolder. It
 * always reports itself disabled and uses fixed -1 values for item id and sort order.
 */
package com.bytedance.ep.m_trade.detail.lesson.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class BlankItem(
    cell: Cell
) : CellItem(cell) {

    /**
     * Nothing here ever sets this, so isEnabled always returns false.
     */
    private var enabled: Boolean = false

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun getViewType(): Int {
        return TradeResources.LayoutIds.blankItem
    }

    override val itemId: Long get() {
        return -1
    }

    override val stableId: Long get() {
        // Falls back to 0 when there is no lesson info, so every such blank row shares the same
        // stable id.
        return data?.lessonInfo?.unitId ?: 0
    }

    override val sortOrder: Long get() {
        return -1
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return BlankViewHolder(view)
    }
}
