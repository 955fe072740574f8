/*
 * Turns a classroom message's protobuf payload into a HandUpStatistic.
 */
package com.edu.classroom.tools.handup.statistic

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.user.api.UserInfoLog
import edu.drariza.handup.HandUpStatistic
import javax.inject.Inject

class HandUpStatisticDecoder @Inject constructor() : MessageDecoder<HandUpStatistic?> {

    override fun decode(message: ClassroomMessage): HandUpStatistic? {
        // Any Throwable is logged under a user-list error message and becomes null, so callers
        // must handle a null result.
        return try {
            HandUpStatistic.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            UserInfoLog.e("user list meta data decode error", e)
            null
        }
    }
}
