/*
 * Decodes channel data as JSON through the shared Gson instance: single messages come from UTF-8
 * bytes, and poll responses are parsed from the stream returned by the input body.
 */
package com.edu.classroom.channel.decoder

import com.bytedance.retrofit2.d.h
import com.edu.classroom.base.utils.GsonHolder
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.channel.net.poll.VigoPollResponse
import com.google.gson.stream.JsonReader
import java.io.IOException
import java.io.InputStreamReader

class JsonChannelDecoder : ChannelDecoder {

    override fun decode(data: ByteArray): ClassroomMessage {
        return GsonHolder.gson.fromJson(data.toString(Charsets.UTF_8), ClassroomMessage::class.java)
    }

    @Throws(IOException::class)
    override fun decode(input: h): VigoPollResponse {
        val reader = JsonReader(InputStreamReader(input.G_()))
        // Gson reads incrementally from the reader, so the body is not first collected into one
        // string.
        return GsonHolder.gson.fromJson(reader, VigoPollResponse::class.java)
    }
}
