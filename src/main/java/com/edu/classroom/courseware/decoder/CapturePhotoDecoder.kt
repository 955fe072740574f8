/*
 * Decodes the protobuf payload of a classroom message into a CapturePhoto, returning null instead
 * of throwing when any Throwable occurs during decoding.
 */
package com.edu.classroom.courseware.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.page.CapturePhoto
import javax.inject.Inject

class CapturePhotoDecoder @Inject constructor() : MessageDecoder<CapturePhoto?> {
    override fun decode(message: ClassroomMessage): CapturePhoto? {
        return try {
            CapturePhoto.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            null
        }
    }
}
