/*
 * Parses a classroom message's protobuf payload as InteractiveStatusInfo through its generated
 * adapter; on any Throwable it returns null, so consumers need a null check.
 */
package com.edu.classroom.courseware.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.page.InteractiveStatusInfo
import javax.inject.Inject

class InteractiveStatusInfoDecoder @Inject constructor() : MessageDecoder<InteractiveStatusInfo?> {

    override fun decode(message: ClassroomMessage): InteractiveStatusInfo? {
        return try {
            InteractiveStatusInfo.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            null
        }
    }

}
