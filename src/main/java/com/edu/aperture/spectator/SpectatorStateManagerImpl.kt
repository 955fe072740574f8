/*
 * Holds spectator state for one classroom scope. It keeps a push-room map built when the room is
 * entered, the last applied microphone and camera states, the current and previous RTC room ids,
 * the user status, the listener set, and LiveData for observers. The callbacks in this package
 * read and write these internal fields directly and use the predicate helpers to decide what to
 * send. onRoomEntered must run before state updates arrive so that room lookups succeed.
 * onRoomExit only completes.
 */
package com.edu.aperture.spectator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.edu.classroom.RtcMessageSender
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.message.fsm.FsmMarker
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.spectator.SpectatorListener
import com.edu.classroom.spectator.SpectatorRoom

import edu.drariza.common.UserCameraState
import edu.drariza.common.UserCurStatus
import edu.drariza.common.UserMicrophoneState

import io.reactivex.Completable

import java.util.concurrent.CopyOnWriteArraySet

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

@ClassroomScope
class SpectatorStateManagerImpl @Inject constructor(private val spectatorStateMessageManager: FsmMarker, internal val messageMergeManager: RtcMessageSender)
    : SpectatorRoom, CoroutineScope by MainScope() {

    private val TAG: String = "SpectatorStateManagerImpl"

    /**
     * This is the last applied state, written by SpectatorStateChangeCallback after it sends. It
     * is null until the first processed update.
     */
    internal var microphoneState: UserMicrophoneState? = null

    internal var cameraState: UserCameraState? = null

    /**
     * rtcRoomId is written at the start of every state callback. lastRtcRoomId is written only
     * after messages have been sent.
     */
    internal var rtcRoomId = ""

    internal var lastRtcRoomId = ""

    /**
     * Because it starts as Unknown, the first status other than Unknown notifies listeners.
     */
    internal var userStatus = UserCurStatus.Unknown

    /**
     * Maps rtc_room_type_key to rtc_room_id. Entries are only added or overwritten, never removed.
     */
    internal val roomToPushMap = hashMapOf<String, String>()

    /**
     * Exposed as read-only; the state callback casts it back to MutableLiveData to push values.
     */
    val cameraStateLiveData: LiveData<UserCameraState?> = MutableLiveData<UserCameraState?>()

    val microphoneStateLiveData: LiveData<UserMicrophoneState?> = MutableLiveData<UserMicrophoneState?>()

    /**
     * The copy-on-write set lets the status callback iterate while listeners are added or removed,
     * and it holds each listener once.
     */
    internal val listeners = CopyOnWriteArraySet<SpectatorListener>()

    override fun onRoomExit(): Completable {
        return Completable.complete()
    }

    /**
     * 摄像头可以拉流的条件
     * @param state 摄像头状态
     * @return 摄像头可以拉流
     */
    internal fun isCameraPushable(state: UserCameraState): Boolean =
        state.camera_open && state.has_auth && state.enable_push_video

    /**
     * Each field is compared with the stored, possibly null, cameraState. When nothing is stored,
     * every comparison is against null and fails, so the first state never counts as the same.
     */
    internal fun isSameCameraState(state: UserCameraState): Boolean =
        state.camera_open == cameraState?.camera_open
        && state.has_auth == cameraState?.has_auth
        && state.enable_push_video == cameraState?.enable_push_video

    /**
     * 麦克风可以拉流的条件
     * @param state 麦克风状态
     * @return 麦克风可以拉流
     */
    internal fun isMicrophonePushable(state: UserMicrophoneState): Boolean =
        state.microphone_open &&  state.has_auth && state.enable_push_audio

    /**
     * This follows the same rule as isSameCameraState: with no stored microphoneState it returns
     * false.
     */
    internal fun isSameMicrophoneState(state: UserMicrophoneState): Boolean =
        state.microphone_open == microphoneState?.microphone_open
        && state.has_auth == microphoneState?.has_auth
        && state.enable_push_audio == microphoneState?.enable_push_audio


    /**
     * 房间状态发生变化
     * @param result 最新房间状态
     * @return 完成 Complete
     */
    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        // Other RoomInfoProvider types leave the map untouched, and the method still completes.
        if (result is LiveRoomInfo) {
            val rtcConfig = result.rtcConfig
            val deputyRooms = result.deputyRooms
            // The main room is written before the deputy rooms, so a deputy room with the same
            // type key overwrites it.
            roomToPushMap[rtcConfig.rtc_room_type_key] = rtcConfig.rtc_room_id
            deputyRooms.forEach {
                roomToPushMap[it.rtc_room_type_key] = it.rtc_room_id
            }
        }
        // Logs only the room ids, not their type keys.
        SpectatorLogger.i("roomToPushMap: ${roomToPushMap.map { it.value }}")
        return Completable.complete()
    }

    /**
     * 麦克风、摄像头状态与推流房间是否均未变化
     * @param microphoneState 最新麦克风状态
     * @param cameraState 最新摄像头状态
     * @param rtcRoomId 最新推流房间
     * @return 状态没有发生变化
     */
    internal fun isStateUnchanged(microphoneState: UserMicrophoneState?, cameraState: UserCameraState?, rtcRoomId: String?): Boolean =
        microphoneState != null && cameraState != null && isSameMicrophoneState(microphoneState) && isSameCameraState(cameraState) && lastRtcRoomId == rtcRoomId
}
