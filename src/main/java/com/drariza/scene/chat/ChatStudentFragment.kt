package com.drariza.scene.chat

/**
 * The student's chat component (the student templates' chat container): the room's chat with the
 * input bar that opens the input panel, from which the student sends to the room.
 */
class ChatStudentFragment : AbstractChatFragment() {

  override fun enableSendMessage(): Boolean = true
}
