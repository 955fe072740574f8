/*
 * Carries the recent lesson rows that are shown together as one horizontal strip;
 * CellListViewHolder treats a null list and an empty list alike and shows the login or no-lesson
 * prompt instead.
 */
package com.bytedance.ep.m_mine.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_mine.R

class CellListItem(var cells: List<CellItem>?) : DiffableItem {
    override fun getViewType(): Int {
        return R.layout.item_mine_lesson_history_list
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return CellListViewHolder(view)
    }
}
