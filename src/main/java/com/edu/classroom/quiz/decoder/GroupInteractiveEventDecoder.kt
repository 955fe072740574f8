/*
 * Decodes a classroom message's protobuf payload into a GroupInteractiveEvent, returning null when
 * decoding throws so that callers can skip bad messages.
 */
package com.edu.classroom.quiz.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.page.GroupInteractiveEvent
import javax.inject.Inject

class GroupInteractiveEventDecoder @Inject constructor() : MessageDecoder<GroupInteractiveEvent?> {
    override fun decode(message: ClassroomMessage): GroupInteractiveEvent? {
        // Any Throwable, not just an IOException, is caught here and turned into null.
        return try {
            GroupInteractiveEvent.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            null
        }
    }
}
