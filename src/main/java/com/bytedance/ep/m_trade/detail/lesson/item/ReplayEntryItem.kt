/*
 * Wraps a Cell as the always-enabled replay entry row, using the departed playback layout and a
 * LessonRoomViewHolder.
 */
package com.bytedance.ep.m_trade.detail.lesson.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class ReplayEntryItem(cell: Cell) : CellItem(cell) {

    override fun getViewType() = TradeResources.LayoutIds.vh_new_goods_departed_playback_lesson

    /**
     * All three identifiers are fixed at -1, so every replay entry shares the same ids.
     */
    override val itemId: Long
        get() = -1

    override val stableId: Long
        get() = -1

    override val sortOrder: Long
        get() = -1

    override fun isEnabled(): Boolean = true

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return LessonRoomViewHolder(view)
    }
}
