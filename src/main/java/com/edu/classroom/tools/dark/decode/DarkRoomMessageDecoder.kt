/*
 * Parses a classroom message payload into a DarkRoomMessage; any Throwable during parsing is
 * logged through the user-info logger and becomes a null result.
 */
package com.edu.classroom.tools.dark.decode

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.user.api.UserInfoLog
import edu.drariza.dark.DarkRoomMessage
import javax.inject.Inject

class DarkRoomMessageDecoder @Inject constructor() : MessageDecoder<DarkRoomMessage?> {

  override fun decode(message: ClassroomMessage): DarkRoomMessage? {
    return try {
      DarkRoomMessage.ADAPTER.decode(message.payloadPb)
    } catch (e: Throwable) {
      UserInfoLog.error("Darkroom msg decode error", e)
      null
    }
  }
}
