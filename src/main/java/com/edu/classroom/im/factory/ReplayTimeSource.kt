/*
 * Derives a replay time as the class start time plus the player's current position, each captured
 * through a listener. start registers the player listener on every call and the room lifecycle
 * listener only on the first call. stop removes only the player listener. getCurrentTime adds the
 * two values and returns the sum as a decimal string.
 */
package com.edu.classroom.im.factory

import android.os.Bundle
import com.edu.classroom.im.api.ChatLogger
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.RoomService
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import io.reactivex.Completable
import javax.inject.Inject

internal class ReplayTimeSource @Inject constructor(private val syncPlayerController: SyncVideoManager,
    private val roomManager: RoomService
) : ServerTimeSource {
    /**
     * Player position, updated by progress callbacks and by completed seeks.
     */
    private var progress = 0
    /**
     * Start time taken from the playback room info when the room is entered.
     */
    private var classBeginTime = 0L
    /**
     * Guards against registering a second room listener when start is called again.
     */
    private var roomListenerAdded = false

    override fun stop() {
        syncPlayerController.removePlayerListener(playbackCallback)
    }

    override fun start() {
        syncPlayerController.addPlayerListener(playbackCallback)
        if (roomListenerAdded) return
        roomListenerAdded = true
        // Stop removes only the player listener, so this room callback is added once and stays
        // registered after stop.
        roomManager.addRoomLifecycleListener(object : RoomLifecycleCallbacks {
            override fun onRoomEntered(result: RoomInfoProvider): Completable {
                // A room that is not playback, or that has no video info, gives 0, so the time is
                // then the position alone.
                classBeginTime = (result as? PlaybackRoomInfo)?.teacherVideoInfo?.start_time ?: 0L
                return Completable.complete()
            }

            override fun onRoomExit(): Completable = Completable.complete()
        })
    }

    override fun getCurrentTime(): String {
        ChatLogger.i("replay_get_current_time", Bundle().apply {
            putLong("class_begin_time", classBeginTime)
            putInt("progress", progress)
        })
        // With classBeginTime 1000 and progress 250, this returns "1250".
        return "${classBeginTime + progress}"
    }

    private val playbackCallback = object : PlayerListenerStub() {
        override fun onProgress(position: Int) {
            progress = position
        }

        override fun onSeekComplete(complete: Boolean, position: Long) {
            // A seek that did not complete leaves the last known position in place.
            if (complete) {
                progress = position.toInt()
            }
        }
    }

}
