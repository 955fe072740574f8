/*
 * Turns a classroom message's protobuf payload into GroupInteractiveStatusInfo, giving null
 * instead of throwing when the payload cannot be decoded.
 */
package com.edu.classroom.quiz.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.page.GroupInteractiveStatusInfo
import javax.inject.Inject

class GroupInteractiveStatusDecoder @Inject constructor() : MessageDecoder<GroupInteractiveStatusInfo?> {

    override fun decode(message: ClassroomMessage): GroupInteractiveStatusInfo? {
        // Every failure during decoding, including a malformed or empty payload that fails to
        // parse, returns null.
        return try {
            GroupInteractiveStatusInfo.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            null
        }
    }
}
