/*
 * Adapts UserInfoManager for playback. An empty refreshStudentList turns off equipment queries. A
 * player listener resets the microphone, camera and RTC room version counters to -1 whenever a
 * seek completes with clear set.
 */
package com.edu.classroom.user

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.FieldSubscriber
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.user.api.EquipmentLogger
import com.edu.classroom.user.repo.UserRepository
import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
class PlaybackUserInfoManager @Inject constructor(
    @Named roomId: String,
    messageDispatcher: MessageDispatcher,
    userStateManager: FieldSubscriber,
    fsmManager: MultiFieldSubscriber,
    player: SyncVideoManager,
    userRepository: UserRepository
) : UserInfoManager(
        roomId,
        messageDispatcher,
        userStateManager,
        userRepository,
        fsmManager) {

    /**
     * Left empty, so every call from the base class, including the one in registerListeners, does
     * nothing here.
     */
    override fun refreshStudentList() {
    }

    private fun clearStatus() {
        microphoneVersion = -1
        cameraVersion = -1
        rtcRoomVersion = -1
    }

    init {
        player.addPlayerListener(object : PlayerListenerStub() {
            override fun onSeekComplete(clear: Boolean, newTime: Long) {
                if (clear) {
                    clearStatus()
                }
                // This line runs on every completed seek, whether or not the state was cleared.
                EquipmentLogger.i("seek clear status")
            }

        })
        // These run after the base initializers have set both flags to false. Because isPaused and
        // isActive are now true, neither the room-field callback nor the equipment-state callback
        // tries to refresh.
        isPaused = true
        isActive = true
    }
}
