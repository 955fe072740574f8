/*
 * Decodes a message's protobuf payload into AuditInfo through its ADAPTER, returning null instead
 * of throwing when decoding fails.
 */
package com.edu.classroom.room

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.common.AuditInfo
import javax.inject.Inject

class AuditInfoMessageParser @Inject constructor() : MessageDecoder<AuditInfo?> {
    override fun decode(message: ClassroomMessage): AuditInfo? {
        return kotlin.runCatching {
            AuditInfo.ADAPTER.decode(message.payloadPb)
        }.getOrNull()
    }
}
