/*
 * Receives room and user events from the RTC layer. Only the join, leave, room-joined and
 * room-destroyed callbacks must be implemented; the error, stats, state and stream callbacks
 * default to empty bodies, so handlers override just what they need.
 */
package com.edu.classroom.rtc.api

import com.edu.classroom.compat.IClassroomOnerEngineHandler

/**
 * RTC处理器
 */
interface RoomHandler {

    fun onUserJoined(roomId: String, uid: String?)

    fun onUserLeft(roomId: String, uid: String?)

    fun onRoomJoined()

    fun onRoomDestroyed()

    //RTC事件回调

    fun onRoomError(roomId: String, error: Int, warn: Int) {}

    fun onRoomNotify(roomId: String, stats: IClassroomOnerEngineHandler.RtcStats?) {}

    fun onUserStateChanged(roomId: String, uid: String?) {}

    fun onStreamUpdated(roomId: String?, uid: String, streamType: Int, width: Int) {}

    fun onStreamQualityChanged(
        roomId: String,
        streamUid: String?,
        streamType: Int,
        reason: Int,
        networkQuality: Int
    ) {
    }
}
