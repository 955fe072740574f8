/*
 * Decodes a classroom message's protobuf payload into a SpectatorState; decode exposes it through
 * the generic MessageDecoder interface, and decodeSpectatorState returns the typed value, or null
 * when parsing fails.
 */
package com.edu.classroom.message.decoder

import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.spectator.SpectatorState
import javax.inject.Inject

class SpectatorStateDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return decodeSpectatorState(message)
    }

    fun decodeSpectatorState(message: ClassroomMessage): SpectatorState? {
        return try {
            SpectatorState.ADAPTER.decode(message.payloadPb)
        } catch (t: Throwable) {
            // Any Throwable is logged here instead of reaching the caller.
            MessageLog.error("spectatorState decode error", t)
            null
        }
    }
}
