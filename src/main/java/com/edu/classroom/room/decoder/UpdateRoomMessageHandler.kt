/*
 * Parses a classroom message's payloadPb into an UpdateRoomFieldInClassInfo with its protobuf
 * adapter, and gives null instead of an exception when parsing fails.
 */
package com.edu.classroom.room.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.room.UpdateRoomFieldInClassInfo
import javax.inject.Inject

class UpdateRoomMessageHandler @Inject constructor(): MessageDecoder<Any?> {

    override fun decode(message: ClassroomMessage): UpdateRoomFieldInClassInfo? {
        try {
            // Catching Throwable covers errors as well as exceptions, so callers must handle null.
            return UpdateRoomFieldInClassInfo.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            // 解析失败时返回 null
        }
        return null
    }
}
