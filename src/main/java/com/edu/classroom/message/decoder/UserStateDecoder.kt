/*
 * Reads a UserState from a classroom message's protobuf payload; decode is the untyped
 * MessageDecoder entry and decodeUserState the typed one.
 */
package com.edu.classroom.message.decoder

import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.UserState
import javax.inject.Inject

class UserStateDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return decodeUserState(message)
    }

    fun decodeUserState(message: ClassroomMessage): UserState? {
        return try {
            UserState.ADAPTER.decode(message.payloadPb)
        } catch (t: Throwable) {
            // Decoding failures are swallowed after logging, leaving null as the only signal.
            MessageLog.error("userState decode error", t)
            null
        }
    }
}
