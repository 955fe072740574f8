/*
 * Turns a classroom message's protobuf payload into a ClearHandUpTips.
 */
package com.edu.classroom.tools.handup.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.user.api.UserInfoLog
import edu.drariza.handup.ClearHandUpTips
import javax.inject.Inject

class StudentHandsUpTipDecoder @Inject constructor(): MessageDecoder<ClearHandUpTips?> {

    override fun decode(message: ClassroomMessage): ClearHandUpTips? {
        // Any Throwable, not only a decode error, is logged and becomes null, so callers must
        // handle a null result.
        return try {
            ClearHandUpTips.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            UserInfoLog.e("StudentHandsUpTipDecoder decode error", e)
            null
        }
    }

}
