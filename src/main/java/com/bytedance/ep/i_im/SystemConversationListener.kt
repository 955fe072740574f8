/*
 * Receives one ConversationInfo for the system conversation when it changes, registered through
 * IIMService.
 */
package com.bytedance.ep.i_im

interface SystemConversationListener {
    fun onSystemConversationChanged(conversation: ConversationInfo)
}
