/*
 * Turns a classroom message's protobuf payload into a UserHandUpAttr.
 */
package com.edu.classroom.tools.handup.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.user.api.UserInfoLog
import edu.drariza.common.UserHandUpAttr
import javax.inject.Inject

class StudentHandUpAttrDecoder @Inject constructor(): MessageDecoder<UserHandUpAttr?> {

    override fun decode(message: ClassroomMessage): UserHandUpAttr? {
        // Any Throwable, not only a decode error, is logged and becomes null, so callers must
        // handle a null result.
        return try {
            UserHandUpAttr.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            UserInfoLog.e("StudentHandUpAttrDecoder decode error", e)
            null
        }
    }

}
