/*
 * Callbacks for player readiness, pause, resume, start, errors, buffering, seeking, volume and
 * progress. onTeacherChanged, onComplete and onStateChanged have empty defaults, so implementers
 * must supply all the others.
 */
package com.edu.classroom.playback

import com.edu.classroom.base.player.PlayerException

interface PlayerListener {

    fun onPlayerReady()

    fun onPlayerPause()

    fun onPlayerResume()

    fun onPlayerStart()

    fun onPlayerError(error: PlayerException)

    fun onTeacherChanged(teacherId: String, roomId: Int, timestamp: Long) {}

    fun onBufferingChanged(buffering: Boolean)

    fun onSeekComplete(success: Boolean, position: Long)

    /** The playback has played to its end. */
    fun onComplete() {}

    fun onStateChanged(state: Int) {}

    fun onVolumeChanged(volume: Float)

    fun onProgress(progress: Int)
}
