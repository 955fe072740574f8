package com.edu.classroom.private_chat

/**
 * The state of a private chat, as the fsm's private_chat field tells it.
 */
enum class PrivateChatStatus {
    Open,
    InProgress,
    Close
}
