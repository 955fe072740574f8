/*
 * Wraps a lesson cell as a list row with the lesson-info layout, bound by LessonInfoViewHolder.
 * Like BlankItem, it uses fixed -1 values for item id and sort order and takes its stable id from
 * the lesson's unit id.
 */
package com.bytedance.ep.m_trade.detail.lesson.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class LessonInfoItem(
        private val cell: Cell,
) : CellItem(cell) {

    /**
     * Nothing here sets this to true, so isEnabled always returns false.
     */
    private var selected = false

    override fun isEnabled(): Boolean {
        return selected
    }

    override fun getViewType(): Int {
        return TradeResources.LayoutIds.lessonInfoItem
    }

    override val itemId: Long get() {
        return -1
    }

    override val stableId: Long get() {
        val lessonInfo = data?.lessonInfo
        // A missing lesson info or unit id gives 0.
        return lessonInfo?.unitId ?: 0
    }

    override val sortOrder: Long get() {
        return -1
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return LessonInfoViewHolder(view)
    }

}
