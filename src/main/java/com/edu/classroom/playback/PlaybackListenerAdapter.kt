/*
 * A no-op PlayerListener, so subclasses override only the callbacks they need. onTeacherChanged,
 * onComplete and onStateChanged are left to the interface's own empty defaults.
 */
package com.edu.classroom.playback

import com.edu.classroom.base.player.PlayerException

open class PlaybackListenerAdapter : PlayerListener {
    override fun onPlayerReady() {
    }

    override fun onPlayerPause() {
    }

    override fun onPlayerResume() {
    }

    override fun onPlayerStart() {
    }

    override fun onVolumeChanged(volume: Float) {
    }

    override fun onProgress(progress: Int) {
    }

    override fun onPlayerError(error: PlayerException) {
    }

    override fun onBufferingChanged(buffering: Boolean) {
    }

    override fun onSeekComplete(success: Boolean, position: Long) {
    }
}
