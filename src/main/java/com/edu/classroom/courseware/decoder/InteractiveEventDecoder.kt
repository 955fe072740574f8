/*
 * Turns a classroom message's protobuf payload into an InteractiveEvent; any Throwable raised
 * while decoding is swallowed and yields null, so callers must handle null.
 */
package com.edu.classroom.courseware.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.page.InteractiveEvent
import javax.inject.Inject

class InteractiveEventDecoder @Inject constructor() : MessageDecoder<InteractiveEvent?> {
    override fun decode(message: ClassroomMessage): InteractiveEvent? {
        return try {
            InteractiveEvent.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            null
        }
    }

}
