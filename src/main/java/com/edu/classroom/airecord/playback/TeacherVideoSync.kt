/*
 * Relays one listener registered on the sync video manager to every PlayerListenerStub added
 * through onStart. On each progress tick it checks the player position against PlaybackClock and
 * seeks when they drift apart. The listener is added on the first onStart and removed only when
 * onStop leaves no stubs. The started flag keeps it from being added or removed twice.
 * onTeacherChanged records the latest teacher id before relaying.
 */
package com.edu.classroom.airecord.playback

import com.edu.classroom.airecord.log.AiRecordAnalytics
import com.edu.classroom.airecord.state.PlaybackClock
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.playback.PlayerListener
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.playbacklistener.PlaybackCallback
import javax.inject.Inject
import kotlin.math.abs

class TeacherVideoSync @Inject constructor(
    private val player: SyncVideoManager,
    private val progressManager: PlaybackClock
) : PlaybackCallback {

    private var teacherId: String? = null

    /**
     * These are the subscribers that receive every player event. onStart keeps each stub in the
     * list at most once, so a stub never receives an event twice.
     */
    private val wrappers: MutableList<PlayerListenerStub> = mutableListOf()
    private val playerCallback = object : PlayerListener {
        override fun onPlayerReady() {
            wrappers.forEach {
                it.onPlayerReady()
            }
        }

        override fun onPlayerPause() {
            wrappers.forEach {
                it.onPlayerPause()
            }
        }

        override fun onPlayerResume() {
            wrappers.forEach {
                it.onPlayerResume()
            }
        }

        override fun onPlayerStart() {
            wrappers.forEach {
                it.onPlayerStart()
            }
        }

        override fun onVolumeChanged(newVolume: Float) {
            wrappers.forEach {
                it.onVolumeChanged(newVolume)
            }
        }

        override fun onProgress(progress: Int) {
            // The drift check runs before relaying, and the stubs still receive the progress value
            // reported by the player, not the sought position.
            seekTeacherVideoIfNeeded(progress)
            wrappers.forEach {
                it.onProgress(progress)
            }
        }

        override fun onPlayerError(error: PlayerException) {
            wrappers.forEach {
                it.onPlayerError(error)
            }
        }

        override fun onBufferingChanged(isBuffering: Boolean) {
            wrappers.forEach {
                it.onBufferingChanged(isBuffering)
            }
        }

        override fun onSeekComplete(success: Boolean, seekPosition: Long) {
            wrappers.forEach {
                it.onSeekComplete(success, seekPosition)
            }
        }

        override fun onTeacherChanged(teacherId: String, currentPlayMode: Int, startTime: Long) {
            this@TeacherVideoSync.teacherId = teacherId
            wrappers.forEach {
                it.onTeacherChanged(teacherId, currentPlayMode, startTime)
            }
        }
    }

    /**
     * This is true exactly while playerCallback is registered with the player.
     */
    private var started = false

    private fun registerCallback() {
        if (started) {
            return
        }
        player.addPlayerListener(playerCallback)
        started = true
    }

    private fun unregisterCallback() {
        if (!started) {
            return
        }
        // If stubs remain, the listener stays registered and started stays true.
        if (wrappers.isEmpty()) {
            player.removePlayerListener(playerCallback)
            started = false
        }
    }

    override fun onStop(wrapper: PlayerListenerStub) {
        wrappers.remove(wrapper)
        unregisterCallback()
    }

    // Re-syncs the teacher video when it drifts more than 2 s from the clock.
    private fun seekTeacherVideoIfNeeded(progress: Int) {
        // For example, an elapsed time of 65,000 and a progress of 62,500 differ by 2,500, so the
        // player seeks to 65,000. A difference of exactly 2,000 does not seek. A negative elapsed
        // time, meaning the clock start lies ahead of now, skips the check. An unset clock returns
        // 0, so any progress above 2,000 seeks to 0.
        val elapsedTime = progressManager.getElapsedTime()
        if (elapsedTime < 0) {
            return
        }
        if (abs(elapsedTime - progress) > 2000L) {
            AiRecordAnalytics.i("seekTeacherVideoIfNeed $elapsedTime")
            player.seekTo(elapsedTime.toInt())
        }
    }

    override fun onStart(wrapper: PlayerListenerStub) {
        // Registration happens even for a stub that is already present. The duplicate is then
        // ignored.
        registerCallback()
        if (wrappers.contains(wrapper)) {
            return
        }
        wrappers.add(wrapper)
    }
}
