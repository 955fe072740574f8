/*
 * Decodes kick-out protobuf payloads from classroom messages, and the generic decode entry point
 * delegates to decodeKickOut so both paths behave the same.
 */
package com.edu.classroom.room

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.KickOutInfo
import javax.inject.Inject

class KickOutMessageHandler @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return decodeKickOut(message)
    }

    fun decodeKickOut(message: ClassroomMessage): KickOutInfo? {
        // Any exception while decoding becomes null instead of reaching the caller.
        return runCatching<KickOutInfo?> {
            KickOutInfo.ADAPTER.decode(message.payloadPb)
        }.getOrNull()
    }

}
