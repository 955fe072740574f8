/*
 * Contract for turning raw bytes into one classroom message and a response body stream into a poll
 * response; the format name defaults to json.
 */
package com.edu.classroom.channel.decoder

import com.bytedance.retrofit2.d.h
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.channel.net.poll.VigoPollResponse
import java.io.IOException

interface ChannelDecoder {
    fun decode(data: ByteArray): ClassroomMessage

    @Throws(IOException::class)
    fun decode(input: h): VigoPollResponse

    fun getFormat(): String {
        return "json"
    }
}
