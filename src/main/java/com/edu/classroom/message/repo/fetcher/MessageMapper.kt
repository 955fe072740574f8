/*
 * Turns a stored message entity into a channel message by copying its room id, message id, send
 * time, type and payload into a new instance. The extension function holds the logic, and the
 * object forwards to it for callers that need a static-style method.
 */
package com.edu.classroom.message.repo.fetcher

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.repo.db.entity.MessageEntity

fun MessageEntity.toChannelMessage(): ClassroomMessage {
    return ClassroomMessage().apply {
        this.roomId = this@toChannelMessage.roomId.toLong()
        this.msgId = this@toChannelMessage.id
        this.sendTimestamp = this@toChannelMessage.sendTimestamp
        this.msgType = this@toChannelMessage.type
        this.payloadBytes = this@toChannelMessage.payload
    }
}

/** The mapping under the name its Java-style callers use. */
object MessageMapper {
    fun toChannelMessage(entity: MessageEntity): ClassroomMessage = entity.toChannelMessage()
}
