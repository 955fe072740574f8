/*
 * Decodes a classroom message's payloadPb bytes into StimulateMessageToGroup; decode meets the
 * generic MessageDecoder contract, while decodeToGroup gives callers the typed result.
 */
package com.edu.classroom.stimulate.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.stimulate.api.StimulateLogger
import edu.drariza.stimulate.StimulateMessageToGroup
import javax.inject.Inject

class StimulateToGroupDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return decodeToGroup(message)
    }

    fun decodeToGroup(message: ClassroomMessage): StimulateMessageToGroup? {
        // Any Throwable from decoding is logged and turned into null, so callers must handle a
        // null result instead of an exception.
        return try {
            StimulateMessageToGroup.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            StimulateLogger.logDecodeError(e)
            null
        }
    }
}
