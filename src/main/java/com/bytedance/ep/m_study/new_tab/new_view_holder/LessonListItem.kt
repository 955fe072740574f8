/*
 * Wraps a list of cells as one horizontal lesson row in a diffable list; its view type is the row
 * layout id, and each holder it creates is a LessonListViewHolder that binds these cells.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class LessonListItem(
    val cells: List<Cell>
) : DiffableItem {
    override fun getViewType(): Int {
        return R.layout.item_lesson_list
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return LessonListViewHolder(view)
    }

}
