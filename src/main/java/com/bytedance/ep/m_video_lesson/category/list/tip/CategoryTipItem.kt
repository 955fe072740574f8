/*
 * Base for tip rows in the category list. Each subclass passes only a layout id, which becomes the
 * view type. All of them share fixed ids and sort order and the same holder class.
 */
package com.bytedance.ep.m_video_lesson.category.list.tip

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.category.listing.CellItemHolder
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

abstract class CategoryTipItem(data: Cell, private val tipType: Int) : CellItemHolder(data) {

    /**
     * isEnabled reports this flag, which starts false.
     */
    private var selected: Boolean = false

    override fun isEnabled(): Boolean {
        return selected
    }

    override fun getViewType(): Int {
        return tipType
    }

    /**
     * Every tip item reports -1 for itemId and sortOrder.
     */
    override val itemId: Long
        get() = -1L

    /**
     * Uses the lesson's unitId, or 0 when the cell has no lesson info.
     */
    override val stableId: Long
        get() = data.lessonInfo?.unitId ?: 0L

    override val sortOrder: Long
        get() = -1L

    /**
     * Every subclass uses this holder, whatever its layout.
     */
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return NothingCategoryTipViewHolder(view)
    }
}
