/*
 * An empty PlayerListener implementation for subclasses to override selectively.
 */
package com.edu.classroom.playback

import com.edu.classroom.base.player.PlayerException

// 做一个空的实现，让外面需要时找重写
open class PlayerListenerStub : PlayerListener {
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

    /**
     * Unlike PlaybackListenerAdapter, this class overrides onTeacherChanged too; onComplete and
     * onStateChanged still use the interface defaults.
     */
    override fun onTeacherChanged(teacherId: String, roomId: Int, timestamp: Long) {
    }

    override fun onBufferingChanged(buffering: Boolean) {
    }

    override fun onSeekComplete(success: Boolean, position: Long) {
    }
}
