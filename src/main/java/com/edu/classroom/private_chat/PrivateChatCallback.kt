/*
 * Contract for receiving each private chat message through onChatMessage.
 */
package com.edu.classroom.private_chat

interface PrivateChatCallback {

    fun onChatMessage(message: PrivateChatMessage)

}
