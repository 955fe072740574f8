/*
 * Decodes student list channel messages from their protobuf payload into StudentListChannelData.
 * It returns null instead of throwing when the bytes cannot be parsed.
 */
package com.edu.classroom.user.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.user.api.UserInfoLog
import edu.drariza.student.list.StudentListChannelData
import javax.inject.Inject

class StudentListDecoder @Inject constructor(): MessageDecoder<StudentListChannelData?> {
  override fun decode(message: ClassroomMessage): StudentListChannelData? {
    return decodeStudentList(message)
  }

  fun decodeStudentList(
    message: ClassroomMessage
  ): StudentListChannelData? {
    // Any Throwable from parsing is logged through UserInfoLog and turned into null, so callers of
    // decode must handle a null result.
    try {
      return StudentListChannelData.ADAPTER.decode(
        message.payloadPb
      )
    } catch (t: Throwable) {
      UserInfoLog.e("fsm decode error", t)
      return null
    }
  }
}
