/*
 * Feeds incoming chat messages to a provider. It drops a message equal to the current chat. It
 * first closes a running chat whose id differs from the incoming, non-Close message.
 */
package com.edu.aperture.private_chat.provider

import com.edu.classroom.private_chat.PrivateChatMessage
import com.edu.classroom.private_chat.PrivateChatStatus

private class PrivateChatStatusForwarder(private val provider: PrivateChatProvider) :
    (PrivateChatMessage) -> Unit {
    override fun invoke(message: PrivateChatMessage) {
        // Equality goes through equals, so a repeat of the stored message is ignored.
        if (message == PrivateChatProvider.getCurrentChat(provider)) {
            return
        }
        // close the running chat before switching to another one
        if (PrivateChatProvider.shouldForwardStatus(provider, message)) {
            // The synthetic Close carries the stored id, or an empty one, with empty uids. The
            // Close path reads only the stored lists, so those uids go unused. For example, stored
            // Open "a" followed by Open "b" processes Close "a", then "b".
            PrivateChatProvider.forwardStatusChange(
                provider,
                PrivateChatMessage(
                    PrivateChatProvider.getCurrentChat(provider)?.id ?: "",
                    PrivateChatStatus.Close, "", ""
                )
            )
        }
        PrivateChatProvider.forwardStatusChange(provider, message)
    }
}
