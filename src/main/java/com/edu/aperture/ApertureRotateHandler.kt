/*
 * Wires the rotate FSM base class to its injected subscriber, state provider, user controller and
 * message sender, and overrides the user-rotation callback with an empty body, so rotation lists
 * reaching it change nothing.
 */
package com.edu.aperture

import com.edu.classroom.RtcMessageSender
import com.edu.classroom.RtcStateProvider
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.RotateStageListener.UserRotateStageInfo
import com.edu.classroom.user.api.RoomUserController
import javax.inject.Inject

class ApertureRotateHandler @Inject constructor(
    fsmManager: MultiFieldSubscriber,
    apertureProvider: RtcStateProvider,
    userInfoManager: RoomUserController,
    messageMergeManager: RtcMessageSender,
) : RotateApertureFsmManagerImpl(fsmManager, apertureProvider, userInfoManager, messageMergeManager) {

    override fun onUsersRotate(usersRotateInfo: List<UserRotateStageInfo>) {
        // Rotation is ignored here.
    }

}
