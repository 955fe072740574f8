/*
 * Pushes private-chat audio decisions into a live room: both overrides log the change first, then
 * use the inherited isTeacher check to pick a path. The teacher's stream is updated through the
 * stream controller, and anyone else is reached with a PRIVACY-tagged message through the message
 * sender.
 */
package com.edu.aperture.private_chat.provider

import com.edu.aperture.private_chat.dispatcher.PrivateChatDispatcher
import com.edu.aperture.private_chat.sendBanAudio
import com.edu.aperture.private_chat.sendMuteAudio
import com.edu.classroom.MessageTag
import com.edu.classroom.RtcMessageSender
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.RtcStreamController
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.room.RoomService
import com.edu.classroom.rtc.api.UserStream
import com.edu.classroom.user.api.RoomUserController
import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
class MessagePrivateChatProvider @Inject constructor(
    @Named("roomId") private val roomId: String,
    private val validManager: RtcStreamController,
    roomManager: RoomService,
    userInfoManager: RoomUserController,
    dispatcher: PrivateChatDispatcher,
    private val messageMergeManager: RtcMessageSender,
    apertureProvider: RtcStateProvider
) : PrivateChatProvider(roomManager, userInfoManager, dispatcher, apertureProvider) {
    override fun applyUserRevoked(uid: String, value: Boolean) {
        // Logs value unchanged, while applyUserAllowed logs its inverse.
        ApertureLogger.sendBanAudio(roomId, uid, value)
        if (isTeacher(uid)) {
            // The stream flag passed here is the inverse of value, whereas applyUserAllowed passes
            // value straight through.
            validManager.updateTeacherStream(UserStream(uid, !value, true), roomId)
        } else {
            // A non-teacher being revoked gets a message addressed to that single uid, while the
            // allowed case below sends a general message carrying a UserStream instead.
            messageMergeManager.sendMessageToUser(
                roomId,
                MessageTag.PRIVACY,
                uid,
                value,
                false
            )
        }
    }

    override fun applyUserAllowed(uid: String, value: Boolean) {
        ApertureLogger.sendMuteAudio(roomId, uid, !value)
        if (isTeacher(uid)) {
            validManager.updateTeacherStream(UserStream(uid, value, true), roomId)
        } else {
            messageMergeManager.sendMessage(roomId, MessageTag.PRIVACY, UserStream(uid, value, true))
        }
    }
}
