/*
 * Decodes a classroom message's protobuf payload into a UserStateVersion, offered untyped through
 * the MessageDecoder override and typed through decodeUserStateVersion.
 */
package com.edu.classroom.message.decoder

import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.UserStateVersion
import javax.inject.Inject

class UserStateVersionDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return decodeUserStateVersion(message)
    }

    fun decodeUserStateVersion(message: ClassroomMessage): UserStateVersion? {
        return try {
            UserStateVersion.ADAPTER.decode(message.payloadPb)
        } catch (t: Throwable) {
            // A Throwable from the adapter, whatever its kind, is logged and turned into null, so
            // the caller never sees the exception.
            MessageLog.error("userStateVersion decode error", t)
            null
        }
    }
}
