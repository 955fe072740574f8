package com.drariza.scene.chat.view.chatList

import com.drariza.scene.base.a.HolderFactory
import com.drariza.scene.base.a.ListItem
import com.drariza.scene.chat.ChatResource
import edu.drariza.chat.ChatItem

data class ChatViewItem(
    val chatItem: ChatItem,
) : ListItem() {
    var holder: ChatAlphaHolder? = null

    fun ensureHolder(): ChatAlphaHolder =
        holder ?: ChatAlphaHolder.alpha!!

    companion object {
        @JvmField
        val VH_BINDING = HolderFactory.of({ ChatResource.ChatLayouts.chat_list_item }, ::ChatViewHolder)
    }
}
