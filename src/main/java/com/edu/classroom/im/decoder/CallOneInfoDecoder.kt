/*
 * Reads the protobuf payload of a classroom message as CallOneInfo, with decode forwarding to the
 * typed parseCallOneInfo.
 */
package com.edu.classroom.im.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.chat.CallOneInfo
import javax.inject.Inject

class CallOneInfoDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return parseCallOneInfo(message)
    }

    fun parseCallOneInfo(message: ClassroomMessage): CallOneInfo? {
        return try {
            CallOneInfo.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}
