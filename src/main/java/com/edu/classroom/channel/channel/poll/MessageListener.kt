/*
 * A public single-method callback for ClassroomMessage delivery, implemented by ChannelManager.
 */
package com.edu.classroom.channel.channel.poll

import com.edu.classroom.channel.message2.ClassroomMessage

interface MessageListener {
    fun onMessage(message: ClassroomMessage)
}
