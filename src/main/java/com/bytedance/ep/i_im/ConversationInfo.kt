package com.bytedance.ep.i_im

/**
 * A conversation as the IM service tells its listeners of it (SystemConversationListener); the
 * mine page reads its id and type to open the system notifications.
 */
class ConversationInfo(private val conversationId: String? = null, private val conversationType: Int = 0) {
    fun getConversationId(): String? = conversationId

    fun getConversationType(): Int = conversationType
}
