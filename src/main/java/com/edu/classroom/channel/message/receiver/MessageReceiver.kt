/*
 * A callback for routed messages; ChannelManager implements it to pass them to listeners.
 */
package com.edu.classroom.channel.message.receiver

import com.edu.classroom.channel.message2.ClassroomMessage

interface MessageReceiver {
    fun onRouterMessage(message: ClassroomMessage)
}
