/*
 * A board presenter for playback that disallows doodling and turns player events into
 * doodleListener calls. Pause mutes, resume restores the last volume, and start or an in-buffer
 * seek resets; calls are dropped while doodleListener is null.
 */
package com.edu.classroom.board

import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.playback.PlayerListenerStub
import javax.inject.Inject

class PlaybackBoardStrategy @Inject constructor(
    private var playerHandler: PlaybackCallback
) : BoardPresenter() {

    private val playbackListener = object : PlayerListenerStub() {
        // Holds the last player volume, starting at 1.0, so resume can restore it after pause has
        // sent 0.
        private var currentVolume = 1.0f

        override fun onPlayerPause() {
            doodleListener?.onVolumeChanged(0f)
        }

        override fun onPlayerResume() {
            doodleListener?.onVolumeChanged(currentVolume)
        }

        override fun onPlayerStart() {
            doodleListener?.onReset()
        }

        override fun onVolumeChanged(newVolume: Float) {
            currentVolume = newVolume
            doodleListener?.onVolumeChanged(currentVolume)
        }

        override fun onSeekComplete(isInBufferRange: Boolean, position: Long) {
            // Seeks outside the buffer range trigger no reset.
            if (isInBufferRange) {
                doodleListener?.onReset()
            }
        }

    }

    init {
        // Registers the listener at construction; release must be called to unregister it.
        playerHandler.onStart(playbackListener)
    }

    override fun canDoodle(): Boolean = false

    override fun release() {
        super.release()
        // Unregisters the listener added in init, after the base release has run.
        playerHandler.onStop(playbackListener)
    }

}
