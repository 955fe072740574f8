/*
 * The contract through which the channel layer reports integer connection states, classroom
 * messages and channel-switch events to registered clients.
 */
package com.edu.classroom.channel

import com.edu.classroom.channel.channel.ChannelDispatchEvent
import com.edu.classroom.channel.message2.ClassroomMessage

interface ChannelListener {
    fun onConnectState(state: Int)
    fun onMessage(message: ClassroomMessage)
    fun onChannelSwitch(dispatchEvent: ChannelDispatchEvent)
}
