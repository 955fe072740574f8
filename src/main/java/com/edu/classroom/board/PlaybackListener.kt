/*
 * Declares callbacks for resetting playback state and for applying a new volume.
 */
package com.edu.classroom.board

interface PlaybackListener {
    fun onReset()
    fun onVolumeChanged(volume: Float)
}
