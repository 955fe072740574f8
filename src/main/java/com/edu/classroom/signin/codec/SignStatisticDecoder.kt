/*
 * Parses the protobuf payload of a classroom message into a SignStatistic using its Wire adapter.
 */
package com.edu.classroom.signin.codec

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.signin.api.SignLogger
import com.squareup.wire.ProtoAdapter
import edu.drariza.signin.SignStatistic
import javax.inject.Inject

class SignStatisticDecoder @Inject constructor() : MessageDecoder<SignStatistic?> {
    override fun decode(message: ClassroomMessage) = decodeStatistic(message)

    fun decodeStatistic(message: ClassroomMessage): SignStatistic? {
        // Any Throwable from decoding is logged and turned into null, so a malformed payload
        // reaches callers as null rather than as an exception.
        return try {
            val adapter: ProtoAdapter<SignStatistic> = SignStatistic.ADAPTER
            adapter.decode(message.payloadPb)
        } catch (t: Throwable) {
            SignLogger.error("SignStatistic decode error", t)
            null
        }
    }
}
