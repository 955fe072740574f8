/*
 * Parses a classroom message's protobuf payload into ChatChannelMessage; decode returns it
 * untyped, parseChatChannelMessage typed. The class is open so a subclass can swap the dispatcher
 * while keeping this parsing.
 */
package com.edu.classroom.im.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.chat.ChatChannelMessage
import javax.inject.Inject

open class ChatChannelMessageDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return parseChatChannelMessage(message)
    }

    fun parseChatChannelMessage(message: ClassroomMessage): ChatChannelMessage? {
        return try {
            ChatChannelMessage.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}
