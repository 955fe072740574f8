/*
 * Parses a classroom message's protobuf payload into WallChatList, exposing it untyped through
 * decode and typed through parseWallChatList.
 */
package com.edu.classroom.im.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.chat.WallChatList
import javax.inject.Inject

class WallChatListDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return parseWallChatList(message)
    }

    fun parseWallChatList(message: ClassroomMessage): WallChatList? {
        return try {
            WallChatList.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}
