/*
 * Decodes a classroom message's protobuf payload as ProhibitClassHintInfo; decode wraps the typed
 * parseProhibitClassHintInfo for the untyped message-decoder contract.
 */
package com.edu.classroom.im.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.ProhibitClassHintInfo
import javax.inject.Inject

class ProhibitClassHintDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return parseProhibitClassHintInfo(message)
    }

    fun parseProhibitClassHintInfo(message: ClassroomMessage): ProhibitClassHintInfo? {
        return try {
            ProhibitClassHintInfo.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}
