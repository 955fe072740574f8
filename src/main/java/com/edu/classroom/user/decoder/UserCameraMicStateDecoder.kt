/*
 * Parses a classroom message's protobuf payload into a camera or microphone state change event.
 * decode simply delegates to decodeCameraMicState.
 */
package com.edu.classroom.user.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.user.api.UserInfoLog
import edu.drariza.common.UserCameraOrMicrophoneStateChange
import javax.inject.Inject

class UserCameraMicStateDecoder @Inject constructor(): MessageDecoder<UserCameraOrMicrophoneStateChange?> {
  override fun decode(message: ClassroomMessage): UserCameraOrMicrophoneStateChange? {
    return decodeCameraMicState(message)
  }

  fun decodeCameraMicState(
    message: ClassroomMessage
  ): UserCameraOrMicrophoneStateChange? {
    // Parsing failures of any Throwable type are logged with the same message text as the student
    // list decoder and yield null, so callers cannot tell which decoder failed from that text
    // alone.
    try {
      return UserCameraOrMicrophoneStateChange.ADAPTER.decode(
        message.payloadPb
      )
    } catch (t: Throwable) {
      UserInfoLog.e("fsm decode error", t)
      return null
    }
  }
}
