/*
 * An internal single-method consumer that accepts one ClassroomMessage per call.
 */
package com.edu.classroom.channel.channel.poll

import com.edu.classroom.channel.message2.ClassroomMessage

internal interface MessageSink {
    fun accept(message: ClassroomMessage)
}
