/*
 * Puts a MessageEntryItem's message into the row's TextView each time the adapter binds the row.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_study.R

/** Shows a MessageEntryItem's welcome line. */
class MessageEntryViewHolder(override val containerView: View) : BaseItemViewHolder<MessageEntryItem>(containerView) {

    override fun bind(item: MessageEntryItem) {
        super.bind(item)
        // The TextView is looked up on every bind rather than kept in a field.
        containerView.findViewById<TextView>(R.id.study_message_entry_text).text = item.message
    }
}
