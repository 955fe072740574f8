/*
 * Decodes a classroom message's payloadPb bytes into StimulateMessageToOne; decode serves the
 * generic MessageDecoder contract, and decodeToOne returns the typed message.
 */
package com.edu.classroom.stimulate.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.stimulate.api.StimulateLogger
import edu.drariza.stimulate.StimulateMessageToOne
import javax.inject.Inject

class StimulateToOneDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return decodeToOne(message)
    }

    fun decodeToOne(message: ClassroomMessage): StimulateMessageToOne? {
        // A failed decode is logged and yields null rather than throwing, so callers check for
        // null.
        return try {
            StimulateMessageToOne.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            StimulateLogger.logDecodeError(e)
            null
        }
    }
}
