/*
 * Runs as a no-argument function that puts a stream into the manager's camera whitelist. Only when
 * the stream differs from the one last known for that uid does it send the pull-audio flag via
 * publishStream and the pull-video flag via unpublishStream.
 */
package com.edu.aperture

import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.rtc.api.UserStream

internal class AddWhiteListStreamAction(
    private val manager: ApertureStreamManager,
    private val userStream: UserStream,
    private val roomId: String
) : () -> Unit {
    override fun invoke() {
        // Read before the put below overwrites it; the room map is only the fallback when the uid
        // had no whitelist entry.
        val lastStream = manager.mCameraStreamWhiteList[userStream.uid] ?: manager.getOrCreateRoomStreams(roomId)[userStream.uid]
        manager.mCameraStreamWhiteList[userStream.uid] = userStream
        ApertureLogger.d("addStreamInWhiteList : $userStream , lastUserStream: $lastStream")
        if (lastStream != userStream) {
            manager.rtcManager.publishStream(
                roomId = roomId,
                streamId = userStream.uid,
                mute = !userStream.isPullAudio
            )
            manager.rtcManager.unpublishStream(
                roomId = roomId,
                streamId = userStream.uid,
                mute = !userStream.isPullVideo
            )
        }
    }

}
