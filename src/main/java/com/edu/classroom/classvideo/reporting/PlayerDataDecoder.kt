/*
 * Decodes a classroom message payload into PlayerData, returning null and logging under
 * class_video when decoding throws.
 */
package com.edu.classroom.classvideo.reporting

import com.bytedance.common.utility.Logger
import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import edu.drariza.classvideo.PlayerData
import javax.inject.Inject

class PlayerDataDecoder @Inject constructor() : MessageDecoder<Any?> {
    override fun decode(message: ClassroomMessage): Any? {
        return decodePlayerData(message)
    }

    fun decodePlayerData(message: ClassroomMessage): PlayerData? {
        // Any Throwable is caught, so a malformed payload yields null and callers must handle
        // that.
        return try {
            PlayerData.ADAPTER.decode(message.payloadPb)
        } catch (e: Throwable) {
            Logger.e("class_video", "player decode error", e)
            null
        }
    }
}
