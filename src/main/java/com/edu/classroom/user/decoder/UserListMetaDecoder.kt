/*
 * Parses user list meta messages from their protobuf payload into UserListMetaChannelData. The
 * decoder's declared type is Any?, so callers of decode receive the data untyped and must cast it,
 * while decodeUserListMeta returns it typed.
 */
package com.edu.classroom.user.decoder

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.message.MessageDecoder
import com.edu.classroom.user.api.UserInfoLog
import edu.drariza.student.list.UserListMetaChannelData
import javax.inject.Inject

class UserListMetaDecoder @Inject constructor(): MessageDecoder<Any?> {
  override fun decode(message: ClassroomMessage): Any? {
    return decodeUserListMeta(message)
  }

  fun decodeUserListMeta(
    message: ClassroomMessage
  ): UserListMetaChannelData? {
    // Errors while parsing are logged with their own message text and produce a null result.
    try {
      return UserListMetaChannelData.ADAPTER.decode(
        message.payloadPb
      )
    } catch (t: Throwable) {
      UserInfoLog.e("user list meta data decode error", t)
      return null
    }
  }
}
