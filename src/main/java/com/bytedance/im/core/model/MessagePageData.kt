package com.bytedance.im.core.model

/**
 * One page of a conversation's messages: the messages, the cursors on both sides and whether more
 * pages follow.
 */
class MessagePageData @JvmOverloads constructor(
    val messageList: List<Message>,
    val backwardCursor: Long,
    val cursor: Long,
    val conversationShortId: Long = 0,
    val conversationId: String? = null
) {
    var hasMore: Boolean = false
}
