/*
 * Decodes channel data from protobuf. A poll body is parsed as a Response whose entries each carry
 * an encoded ChannelMessage. Entries with an accepted method are decoded and mapped to internal
 * messages. The cursor, fetch interval and server time from the Response go into a PollSchedule
 * that is attached to the result.
 */
package com.edu.classroom.channel.decoder

import com.bytedance.retrofit2.d.h
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.channel.net.poll.PollSchedule
import com.edu.classroom.channel.net.poll.VigoPollResponse
import edu.drariza.channel.ChannelMessage
import edu.drariza.channel.Response
import java.io.IOException

class ProtobufChannelDecoder : ChannelDecoder {

    override fun getFormat(): String {
        return "protobuf"
    }

    override fun decode(data: ByteArray): ClassroomMessage {
        val msg = ChannelMessage.ADAPTER.decode(data)
        return msg.toInternalMessage()
    }

    @Throws(IOException::class)
    override fun decode(input: h): VigoPollResponse {
        val response = Response.ADAPTER.decode(input.G_())
        val messages = mutableListOf<ClassroomMessage>()
        // Entries whose method is neither proto nor json are skipped; both accepted methods are
        // decoded with the protobuf ChannelMessage adapter.
        response.messages.asSequence()
            .filter { it.`method` == "proto" || it.`method` == "json" }
            .map { ChannelMessage.ADAPTER.decode(it.payload) }
            .mapTo(messages) { it.toInternalMessage() }
        val pollResponse = VigoPollResponse()
        pollResponse.messages = messages

        pollResponse.internalExt = response.internal_ext

        val pollSchedule = PollSchedule()
        pollSchedule.cursor = response.cursor
        pollSchedule.fetchInterval = response.`fetch_interval`.toInt()
        // Throws if the response carries no now value.
        pollSchedule.setServerTime(response.`now`!!)
        pollResponse.pollSchedule = pollSchedule
        return pollResponse
    }
}
