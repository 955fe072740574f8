/*
 * Describes one row for the study list: its title, display flags and cells. It links the
 * study_item_lately_course layout to LatelyCourseViewHolder, which reads these flags when it binds
 * the row.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

class LatelyCourseItem(
    val title: String,
    val tagVisible: Boolean = false,
    val selectable: Boolean = false,
    var selected: Boolean = false,
    val extraVisible: Boolean = true,
    val cells: List<Cell>? = null,
    val isPaddingTop: Boolean = false
) : DiffableItem {
    override fun getViewType() = R.layout.study_item_lately_course

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return LatelyCourseViewHolder(view)
    }
}
