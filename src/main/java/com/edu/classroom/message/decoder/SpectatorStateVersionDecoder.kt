/*
 * Parses a SpectatorStateVersion from the protobuf payload of a classroom message, with the
 * untyped decode override delegating to decodeSpectatorStateVersion so both return the same
 * result.
 */
package com.edu.classroom.message.decoder

import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.spectator.SpectatorStateVersion
import javax.inject.Inject

class SpectatorStateVersionDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return decodeSpectatorStateVersion(message)
    }

    fun decodeSpectatorStateVersion(message: ClassroomMessage): SpectatorStateVersion? {
        return try {
            SpectatorStateVersion.ADAPTER.decode(message.payloadPb)
        } catch (t: Throwable) {
            // On any failure, including Errors, the exception is logged and null is returned, so
            // callers must handle a missing version.
            MessageLog.error("spectatorStateVersion decode error", t)
            null
        }
    }
}
