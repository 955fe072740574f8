/*
 * Decodes a classroom message's protobuf payload into an Fsm, offered untyped through decode for
 * the generic MessageDecoder path and typed through decodeFsm.
 */
package com.edu.classroom.message.decoder

import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.Fsm
import javax.inject.Inject

class FsmDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return decodeFsm(message)
    }

    fun decodeFsm(message: ClassroomMessage): Fsm? {
        return try {
            Fsm.ADAPTER.decode(message.payloadPb)
        } catch (t: Throwable) {
            // Any Throwable, Errors included, is logged and becomes null, so callers must check
            // for null.
            MessageLog.error("fsm decode error", t)
            null
        }
    }
}
