/*
 * Applies private-chat decisions to recorded playback by muting players rather than sending
 * messages. Only the teacher is affected when a user is allowed, and non-teacher allow calls do
 * nothing.
 */
package com.edu.aperture.private_chat.provider

import com.edu.aperture.private_chat.dispatcher.PrivateChatDispatcher
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.room.RoomService
import com.edu.classroom.user.api.RoomUserController
import com.edu.classroom.user.api.StudentListController
import javax.inject.Inject

/**
 * The StudentListController is cast to RoomUserController for the base class, so the injected
 * instance must implement both types.
 */
@ClassroomScope
class PlaybackPrivateChatProvider @Inject constructor(
    private val playerController: SyncVideoManager,
    roomManager: RoomService,
    userInfoManager: StudentListController,
    dispatcher: PrivateChatDispatcher,
    apertureProvider: RtcStateProvider
) : PrivateChatProvider(roomManager, userInfoManager as RoomUserController, dispatcher, apertureProvider) {
    override fun applyUserRevoked(uid: String, value: Boolean) {
        if (isTeacher(uid)) {
            // For the teacher, the whole player is muted; otherwise only that uid's stage-tagged
            // player is muted.
            playerController.setMuted(value)
        } else {
            playerController.setPlayerMuted(
                uid,
                value,
                IPlaybackVideoProvider.VideoTag.VidSourceTagStage
            )
        }
    }

    override fun applyUserAllowed(uid: String, value: Boolean) {
        if (isTeacher(uid)) {
            // The teacher is unmuted when allowed is true and muted when it is false.
            playerController.setMuted(!value)
        }
    }
}
