/*
 * Parses a classroom message's payload as an FsmVersion; decode hands the result to the generic
 * MessageDecoder interface as Any?, while decodeFsmVersion keeps its type.
 */
package com.edu.classroom.message.decoder

import com.edu.classroom.channel.message.MessageLog
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.FsmVersion
import javax.inject.Inject

class FsmVersionDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return decodeFsmVersion(message)
    }

    fun decodeFsmVersion(message: ClassroomMessage): FsmVersion? {
        return try {
            FsmVersion.ADAPTER.decode(message.payloadPb)
        } catch (t: Throwable) {
            // Failures of any kind are logged rather than thrown, and the caller receives null.
            MessageLog.error("fsmVersion decode error", t)
            null
        }
    }
}
