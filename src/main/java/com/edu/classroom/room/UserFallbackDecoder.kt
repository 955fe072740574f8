/*
 * Decodes a message's protobuf payload into a UserFallback through its ADAPTER; any failure while
 * decoding yields null instead of throwing.
 */
package com.edu.classroom.room

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.UserFallback
import javax.inject.Inject

class UserFallbackDecoder @Inject constructor() : MessageDecoder<Any?> {

    override fun decode(message: ClassroomMessage): UserFallback? {
        return kotlin.runCatching {
            UserFallback.ADAPTER.decode(message.payloadPb)
        }.getOrNull()
    }

}
