/*
 * Drops a uid from the camera whitelist and sends flags for it from the room map's entry instead;
 * when that room has no entry, both video and audio are muted.
 */
package com.edu.aperture

import com.edu.classroom.aperture.ApertureLogger

internal class RemoveWhiteListStreamAction(
    private val manager: ApertureStreamManager,
    private val streamName: String,
    private val roomId: String
) : () -> Unit {
    override fun invoke() {
        manager.mCameraStreamWhiteList.remove(streamName)
        // Plain get, so unlike getOrCreateRoomStreams this adds no room map.
        val userStream = manager.roomUserStreams[roomId]?.get(streamName)
        manager.rtcManager.unpublishStream(
            roomId = roomId,
            streamId = streamName,
            mute = !(userStream?.isPullVideo ?: false)
        )
        manager.rtcManager.publishStream(roomId, streamName,!(userStream?.isPullAudio ?: false))
        ApertureLogger.d(
            "removeStreamInWhiteList : $streamName"
        )
    }
}
