package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R

/**
 * The study list's first row: the welcome line NewStudyViewModel picks for the user's courses and
 * history. The rows of the learning section go right after it.
 */
class MessageEntryItem(val message: String) : DiffableItem {

    override fun getViewType(): Int = R.layout.study_item_message_entry

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return MessageEntryViewHolder(view)
    }
}
