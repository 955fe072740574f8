/*
 * Turns a classroom message's protobuf payload into Attention2Student; decode hands the result on
 * untyped, parseAttention2Student returns it typed.
 */
package com.edu.classroom.im.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.chat.Attention2Student
import javax.inject.Inject

class Attention2StudentDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return parseAttention2Student(message)
    }

    fun parseAttention2Student(message: ClassroomMessage): Attention2Student? {
        return try {
            Attention2Student.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}
