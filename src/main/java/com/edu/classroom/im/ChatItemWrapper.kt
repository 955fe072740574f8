package com.edu.classroom.im

import edu.drariza.chat.ChatItem

/**
 * isLocalSend tells items sent from this client apart from received ones.
 */
data class ChatItemWrapper(
        val item: ChatItem,
        val isLocalSend: Boolean
)
