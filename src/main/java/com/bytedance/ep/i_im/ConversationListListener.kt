/*
 * Receives the whole list of GroupConversation entries when the conversation list changes,
 * registered through IIMService.
 */
package com.bytedance.ep.i_im

interface ConversationListListener {
    fun onConversationsChanged(conversations: List<GroupConversation>)
}
