package com.edu.classroom.im

import edu.drariza.chat.ChatItem

/**
 * isHistory tells items loaded from the history apart from live ones.
 */
data class ChatItemWrapper(
        val chatItem: ChatItem,
        val isHistory: Boolean
)
