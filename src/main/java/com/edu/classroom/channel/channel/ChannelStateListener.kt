/*
 * An internal callback for priority messages and integer connection-state codes, implemented by
 * ChannelManager.
 */
package com.edu.classroom.channel.channel

import com.edu.classroom.channel.message2.ClassroomMessage

internal interface ChannelStateListener {
    fun onPriorityMessage(message: ClassroomMessage)
    fun onConnectState(state: Int)
}
