/*
 * Decodes a classroom message's protobuf payload into UpdateEquipmentTips. On any Throwable it
 * logs the error with a fixed message through CoursewareLogger and returns null, so callers never
 * see the exception.
 */
package com.edu.classroom.courseware.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.UpdateEquipmentTips
import javax.inject.Inject

class UpdateEquipmentTipsDecoder @Inject constructor(
) : MessageDecoder<UpdateEquipmentTips?> {

    override fun decode(message: ClassroomMessage): UpdateEquipmentTips? {
        return try {
            UpdateEquipmentTips.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            CoursewareLogger.error("StudentHandsUpTipDecoder decode error", e)
            null
        }
    }
}
