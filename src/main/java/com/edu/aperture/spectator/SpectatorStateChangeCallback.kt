/*
 * Handles one microphone, camera and push-room update for a target user. It first resolves the RTC
 * room id through the manager's room map. If that room id and both states match what was last
 * applied, it stops there. Otherwise it publishes the states to the manager's LiveData, sends stop
 * and start stream messages, and writes the new values back into the manager so the next call
 * compares against them. It shares all of its state with SpectatorStateManagerImpl, and
 * onRoomEntered must fill roomToPushMap first or every room id resolves to "".
 */
package com.edu.aperture.spectator

import androidx.lifecycle.MutableLiveData

import com.edu.classroom.MessageTag
import com.edu.classroom.rtc.api.UserStream

import edu.drariza.common.RtcRoomToPush
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserCurStatus
import edu.drariza.common.UserMicrophoneState

import kotlin.jvm.functions.Function5

/** 麦克风、摄像头及推流房间状态变化回调函数 */
internal class SpectatorStateChangeCallback(val manager: SpectatorStateManagerImpl) : Function5<UserMicrophoneState?, UserCameraState?, RtcRoomToPush?, String?, UserCurStatus?, Unit> {
    override fun invoke(microphoneState: UserMicrophoneState?,
        cameraState: UserCameraState?,
        rtcRoomToPush: RtcRoomToPush?,
        targetUid: String?,
        userStatus: UserCurStatus?) {

        SpectatorLogger.i("spectator ------>1")

        // Both a null rtcRoomToPush and a type key missing from roomToPushMap give "". This is
        // written before the unchanged check, so it is updated even on an early return.
        manager.rtcRoomId = rtcRoomToPush?.run { manager.roomToPushMap[rtcRoomToPush.rtc_room_type_key] }.orEmpty()

        SpectatorLogger.i("rtcRoomId: ${manager.rtcRoomId}  lastRtcRoomId: ${manager.lastRtcRoomId} targetUid: $targetUid")

        // isStateUnchanged is true only when both states are non-null, so an update carrying a
        // null state always goes on to send messages.
        if (manager.isStateUnchanged(microphoneState, cameraState, manager.rtcRoomId)) {
            SpectatorLogger.i("spectator is same state")
            return
        }

        // A null state counts as not pullable. Each flag needs its open, has_auth and enable_push
        // fields all true.
        val enablePullAudio = microphoneState?.run { manager.isMicrophonePushable(this) } ?: false
        val enablePullVideo = cameraState?.run { manager.isCameraPushable(this) } ?: false

        SpectatorLogger
            .i("enable pull audio: $enablePullAudio " +
                "-- mic_open: ${microphoneState?.microphone_open ?: false} " +
                "has_auth: ${microphoneState?.has_auth ?: false} " +
                "enable_pull_audio: ${microphoneState?.enable_push_audio ?: false}")

        SpectatorLogger
            .i("enable pull video: $enablePullVideo " +
                "-- camera_open: ${cameraState?.camera_open ?: false} " +
                "has_auth: ${cameraState?.has_auth ?: false} " +
                "enable_pull_audio: ${cameraState?.enable_push_video ?: false}")

        (manager.cameraStateLiveData as MutableLiveData<UserCameraState?>).a(cameraState)
        (manager.microphoneStateLiveData as MutableLiveData<UserMicrophoneState?>).a(microphoneState)

        // On a room change, a stop message with audio and video both false goes to the previous
        // room before the start message. On the first change, lastRtcRoomId is still its initial
        // "".
        if (manager.lastRtcRoomId != manager.rtcRoomId) {
            SpectatorLogger.i("stop pull stream rtcRoomId: ${manager.lastRtcRoomId}")
            manager.messageMergeManager.sendMessage(manager.lastRtcRoomId, MessageTag.SPECTATOR,  UserStream(targetUid.orEmpty(), false, false))
        }
        // Only Foreground and Background count as online. Any other status, including Unknown,
        // sends false/false to the current room whatever the pull flags are.
        if (userStatus == UserCurStatus.Foreground || userStatus == UserCurStatus.Background) {
            SpectatorLogger.i("start pull stream rtcRoomId: ${manager.rtcRoomId} child is onLine")
            manager.messageMergeManager.sendMessage(manager.rtcRoomId,  MessageTag.SPECTATOR, UserStream(targetUid.orEmpty(), enablePullAudio, enablePullVideo))
        } else {
            SpectatorLogger.i("start pull stream rtcRoomId: ${manager.rtcRoomId} child is offLine")
            manager.messageMergeManager.sendMessage(manager.rtcRoomId, MessageTag.SPECTATOR,  UserStream(targetUid.orEmpty(), false, false))
        }
        // These are saved only after sending, so the next call's unchanged check and stop message
        // use this call's room and states.
        manager.lastRtcRoomId = manager.rtcRoomId
        manager.microphoneState = microphoneState
        manager.cameraState = cameraState
    }

}
