/*
 * Playback version of the teacher equipment model. When the room is entered, it first registers a
 * seek listener with the injected playback callback and then runs the parent's room-entry work.
 * After each successful seek it sets forceRefresh, so the parent's next equipment update skips
 * most equality checks and rewrites those fields.
 */
package com.edu.aperture

import com.edu.classroom.RtcStateProvider
import com.edu.classroom.RtcStreamController
import com.edu.classroom.aperture.ApertureLogger
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.room.module.RoomInfoProvider
import io.reactivex.Completable
import javax.inject.Inject

class PlaybackEquipmentModel @Inject constructor(
        fsmManager: MultiFieldSubscriber,
        validStreamManager: RtcStreamController,
        apertureProvider: RtcStateProvider
) : TeacherEquipmentModel(fsmManager, validStreamManager, apertureProvider) {
    @Inject
    lateinit var playerHandler: PlaybackCallback

    private val seekListener = object : PlayerListenerStub() {
        override fun onSeekComplete(success: Boolean, position: Long) {
            if (success) {
                // Only successful seeks force the rewrite. Failed seeks just log.
                forceRefresh = true
            }
            ApertureLogger.i("teacher on seek")
        }

        override fun onTeacherChanged(teacherId: String, roomId: Int, timestamp: Long) {
        }

    }

    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        // The listener is registered before the parent sets up the teacher stream and uid, so
        // seeks during entry are caught.
        playerHandler.onStart(seekListener)
        return super.onRoomEntered(result)
    }
}
