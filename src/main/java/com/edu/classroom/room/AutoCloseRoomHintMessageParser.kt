/*
 * Decodes a message's protobuf payload into AutoCloseRoomHintInfo through its ADAPTER; any failure
 * during decoding yields null rather than an exception.
 */
package com.edu.classroom.room

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.AutoCloseRoomHintInfo
import javax.inject.Inject

class AutoCloseRoomHintMessageParser @Inject constructor() :
    MessageDecoder<AutoCloseRoomHintInfo?> {
    override fun decode(message: ClassroomMessage): AutoCloseRoomHintInfo? {
        return kotlin.runCatching {
            AutoCloseRoomHintInfo.ADAPTER.decode(message.payloadPb)
        }.getOrNull()
    }
}
