/*
 * Wraps a chat message together with its logging params as a list item. The item uses the chat row
 * layout as its view type and creates a ChatItemViewHolder for it. Two items count as equal only
 * when both the message and the params are equal.
 */
package com.bytedance.ep.m_classroom.chat

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_classroom.R
import edu.drariza.chat.ChatItem

class ChatViewItem(
    val chatItem: ChatItem?,
    val params: Map<String, Any?>
) : DiffableItem {

    override fun getViewType(): Int {
        return R.layout.classroom_item_chat
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return ChatItemViewHolder(view)
    }

    override fun isSameItem(other: DiffableItem): Boolean {
        return super.isSameItem(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        return super.isContentSame(other)
    }

    /**
     * Equality compares both chatItem and params, so the same message with different params counts
     * as a different item.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatViewItem) return false

        if (chatItem != other.chatItem) return false
        if (params != other.params) return false

        return true
    }

    override fun hashCode(): Int {
        // A null chatItem hashes to 0 through Kotlin's nullable hashCode.
        var result = chatItem.hashCode()
        result = 31 * result + params.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatViewItem(chatItem=$chatItem, params=$params)"
    }
}
