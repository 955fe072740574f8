/*
 * Decodes gesture banner messages from classroom message payloads into GestureBannerInfo.
 */
package com.edu.classroom.gesture.data

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.gesture.api.GestureLogger
import com.edu.classroom.message.MessageDecoder

import edu.drariza.gesture.GestureBannerInfo

import javax.inject.Inject

class GestureBannerDecoder @Inject constructor() : MessageDecoder<GestureBannerInfo?> {
    override fun decode(message: ClassroomMessage): GestureBannerInfo? {
        return decodeBanner(message)
    }

    fun decodeBanner(message: ClassroomMessage): GestureBannerInfo? {
        // Any Throwable from decoding the protobuf payload is logged and becomes null, so
        // consumers must accept a null banner instead of a thrown error.
        return try {
            GestureBannerInfo.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            GestureLogger.e("GestureStatistics decode error", e)
            null
        }
    }

}
