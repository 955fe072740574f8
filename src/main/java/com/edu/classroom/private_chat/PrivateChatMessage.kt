/*
 * Holds one private chat message with sender, receiver and an invite expiry that defaults to -1.
 */
package com.edu.classroom.private_chat

data class PrivateChatMessage constructor(
    val id: String,
    val status: PrivateChatStatus,
    val senderUid: String,
    val receiverUid: String,
    val inviteExpireTimeMs: Long = -1
) {

    // Identity is defined by id and status only.
    override fun hashCode(): Int {
        // For an id hash of 10 and a status hash of 3 this gives 313.
        return id.hashCode().times(31).plus(status.hashCode())
    }

    override fun equals(other: Any?): Boolean {
        val message = (other as? PrivateChatMessage) ?: return false
        return message.id == this.id && message.status == this.status
    }

    companion object
}
