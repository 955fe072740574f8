/*
 * Converts a decoded channel message into the internal classroom message by copying its ids,
 * payload, timestamps, recipient lists, push type, encoding and ack flag.
 */
package com.edu.classroom.channel.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import edu.drariza.channel.ChannelMessage

internal fun ChannelMessage.toInternalMessage(): ClassroomMessage {
    val message = ClassroomMessage()
    message.msgId = `msg_id`.toLong()
    message.msgType = `msg_type`
    message.payloadBytes = payload.toByteArray()
    message.roomId = `room_id`.toLong()
    // The non-null assertions here and on need_ack throw if either field is absent, so both must
    // be present in the decoded message.
    message.sendTimestamp = send_timestamp!!
    message.pushType = push_type
    message.tags = received_user_id_list
    message.otherTags = received_device_id_list
    message.encodingType = encoding_type
    message.isEnabled = need_ack!!
    return message
}
