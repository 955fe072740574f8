package com.edu.classroom.rtc.api

import com.edu.classroom.compat.IClassroomOnerEngineHandler

/**
 * The room-level RTC events a listener registered with the RTC manager receives: joins and leaves
 * of the local user and of others, the connection's state and each user's network quality.
 */
interface RtcCallback {
    fun onConnectionLost()

    fun onConnectionInterrupted()

    fun onUserJoined(roomId: String, uid: String?)

    fun onUserOffline(roomId: String, uid: String?)

    fun onLeaveChannel(roomId: String, stats: IClassroomOnerEngineHandler.RtcStats?)

    fun onJoinChannelSuccess(roomId: String, uid: String?)

    fun onConnectionStateChanged(roomId: String, state: Int, reason: Int)

    fun onNetworkQuality(roomId: String?, uid: String, txQuality: Int, rxQuality: Int)

    fun onRemoteRoomEvent(roomId: String, uid: String?, eventCode: Int, event: Int, state: Int)

    /**
     * Whether the engine's effect resources are ready to use.
     */
    fun onNetworkReadyChanged(ready: Boolean) {}
}
