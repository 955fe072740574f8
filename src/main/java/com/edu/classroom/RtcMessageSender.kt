/*
 * Sends tagged messages to a uid: with a string and two flags, with flags only, with one
 * UserStream, or with a list of UserStream.
 */
package com.edu.classroom

import com.edu.classroom.rtc.api.UserStream

/**
 * Rtc 控制器通用接口定义
 */
interface RtcMessageSender {
    fun sendMessageToUser(uid: String, messageTag: MessageTag, content: String, flag: Boolean, extraFlag: Boolean)

    fun sendMessageBatch(uid: String, messageTag: MessageTag, list: List<UserStream>)

    fun sendMessage(uid: String, messageTag: MessageTag, userStream: UserStream)

    fun sendMessageWithFlags(uid: String, messageTag: MessageTag, flag: Boolean, extraFlag: Boolean)
}
