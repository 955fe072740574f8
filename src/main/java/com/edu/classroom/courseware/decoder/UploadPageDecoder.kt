/*
 * Decodes the protobuf payload of a classroom message into an UploadPage, giving null rather than
 * an exception when decoding fails.
 */
package com.edu.classroom.courseware.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.page.UploadPage
import javax.inject.Inject

class UploadPageDecoder @Inject constructor() : MessageDecoder<UploadPage?> {
    override fun decode(message: ClassroomMessage): UploadPage? {
        return try {
            UploadPage.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            null
        }
    }
}
