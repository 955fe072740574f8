/*
 * Callback contract receiving an integer status and decoded classroom messages.
 */
package com.edu.classroom.channel.channel.listener

import com.edu.classroom.channel.message2.ClassroomMessage

interface MessageListener {

    fun onStatus(status: Int)

    fun onMessage(message: ClassroomMessage)

}
