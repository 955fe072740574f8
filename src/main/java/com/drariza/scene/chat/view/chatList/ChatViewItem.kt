/*
 * Wraps a ChatItem as a list item that binds through the chat_list_item layout to ChatViewHolder.
 * When no holder is set, ensureHolder falls back to AlphaAnimator.instance, and the !! throws if
 * that is null as well.
 */
package com.drariza.scene.chat.view.chatList

import com.drariza.scene.base.a.HolderFactory
import com.drariza.scene.base.a.ListItem
import com.drariza.scene.chat.ChatResource
import edu.drariza.chat.ChatItem

data class ChatViewItem(
    val chatItem: ChatItem,
) : ListItem() {
    var holder: AlphaAnimator? = null

    fun ensureHolder(): AlphaAnimator =
        holder ?: AlphaAnimator.instance!!

    companion object {
        @JvmField
        val VH_BINDING = HolderFactory.fromLayout({ ChatResource.ChatLayouts.chat_list_item }, ::ChatViewHolder)
    }
}
