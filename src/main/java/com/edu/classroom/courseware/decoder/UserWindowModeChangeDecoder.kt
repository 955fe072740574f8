/*
 * Reads a UserWindowModeChange from a classroom message's protobuf payload. A failure of any kind
 * is logged through CoursewareLogger with a fixed message and becomes a null result instead of a
 * thrown exception.
 */
package com.edu.classroom.courseware.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.UserWindowModeChange
import javax.inject.Inject

class UserWindowModeChangeDecoder @Inject constructor(
) : MessageDecoder<UserWindowModeChange?> {

    override fun decode(message: ClassroomMessage): UserWindowModeChange? {
        return try {
            UserWindowModeChange.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            CoursewareLogger.error("StudentHandsUpTipDecoder decode error", e)
            null
        }
    }
}
