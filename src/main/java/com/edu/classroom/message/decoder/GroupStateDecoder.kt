/*
 * Reads a GroupState from a classroom message's protobuf payload, with decode forwarding to the
 * typed decodeGroupState so both entry points share one parse and one failure path.
 */
package com.edu.classroom.message.decoder

import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.GroupState
import javax.inject.Inject

class GroupStateDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return decodeGroupState(message)
    }

    fun decodeGroupState(message: ClassroomMessage): GroupState? {
        return try {
            GroupState.ADAPTER.decode(message.payloadPb)
        } catch (t: Throwable) {
            // Nothing propagates: a failed parse is logged and yields null.
            MessageLog.error("userState decode error", t)
            null
        }
    }
}
