/*
 * Message decoder that hands back a ClassroomMessage's payloadPb byte array without parsing it;
 * decode only delegates to getPayloadPb.
 */
package com.edu.classroom.board.convert

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import javax.inject.Inject

/**
 * 默认的 协议的转换器
 *
 */
class PayloadBytesConverter @Inject constructor() : MessageDecoder<ByteArray> {
    override fun decode(message: ClassroomMessage): ByteArray {
        return getPayloadPb(message)
    }

    fun getPayloadPb(message: ClassroomMessage): ByteArray {
        return message.payloadPb
    }
}
