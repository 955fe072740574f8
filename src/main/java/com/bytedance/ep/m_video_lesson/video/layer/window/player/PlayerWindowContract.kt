/*
 * Separates the overlay's play/pause and relative seek actions from the callbacks that report
 * playing, controls visibility and lock state.
 */
package com.bytedance.ep.m_video_lesson.video.layer.window.player

interface PlayerWindowContract {

  interface PlayerControl {
    fun togglePlayPause()
    fun seekBy(offset: Long)
  }

  interface PlayerCallback {
    fun onPlayingChanged(playing: Boolean)
    fun onControlsVisibilityChanged(visible: Boolean)
    fun onLockChanged(locked: Boolean)
  }
}
