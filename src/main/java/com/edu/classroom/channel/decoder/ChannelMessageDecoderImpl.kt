/*
 * Decodes protobuf bytes into classroom messages. A single ChannelMessage is decoded and converted
 * directly. A poll Response is decoded first; then its kept message payloads are decoded and
 * converted, and its cursor, interval and server time are copied into a PollSchedule on the
 * result.
 */
package com.edu.classroom.channel.decoder

import com.bytedance.retrofit2.b0.g_2
import com.edu.classroom.channel.api.model.ClassroomMessage
import com.edu.classroom.channel.net.response.PollSchedule
import com.edu.classroom.channel.net.response.VigoPollResponse
import edu.drariza.channel.ChannelMessage
import edu.drariza.channel.Response
import java.io.IOException

class ChannelMessageDecoderImpl : ClassroomMessageDecoder {
    override fun decode(data: ByteArray): ClassroomMessage {
        val msg = ChannelMessage.ADAPTER.decode(data)
        return msg.convert()
    }

    @Throws(IOException::class)
    override fun decodeResponse(input: g_2): VigoPollResponse {
        val response = Response.ADAPTER.decode(input.d())
        // Entries with any other method are dropped, and both kept kinds go through the same
        // ChannelMessage protobuf adapter.
        val messages = response.messages.asSequence()
                .filter { it.method == "proto" || it.method == "json" }
                .map { ChannelMessage.ADAPTER.decode(it.payload) }
                .map { it.convert() }
                .toList()
        val pollRes = VigoPollResponse()
        pollRes.messages = messages
        pollRes.internalExt = response.internal_ext
        val pollSchedule = PollSchedule()
        pollSchedule.cursor = response.cursor
        // Converted with toInt() before it is stored.
        pollSchedule.fetchInterval =  response.fetch_interval.toInt()
        pollSchedule.serverTime = response.now
        pollRes.pollSchedule = pollSchedule
        return pollRes
    }

    /**
     * Names the format that both decode paths read.
     */
    override fun getFormatName(): String = "protobuf"
}
