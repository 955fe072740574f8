/*
 * Parses a classroom message's protobuf payload into a GroupStateVersion; the MessageDecoder
 * override returns it as Any?, and decodeGroupStateVersion returns the typed value or null.
 */
package com.edu.classroom.message.decoder

import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.GroupStateVersion
import javax.inject.Inject

class GroupStateVersionDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return decodeGroupStateVersion(message)
    }

    fun decodeGroupStateVersion(message: ClassroomMessage): GroupStateVersion? {
        return try {
            GroupStateVersion.ADAPTER.decode(message.payloadPb)
        } catch (t: Throwable) {
            // Because Throwable is caught, even Errors thrown during decoding end here, logged and
            // converted to null.
            MessageLog.error("userState decode error", t)
            null
        }
    }
}
