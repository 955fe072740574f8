/*
 * Helpers reach the video view through this: its container view and orientation, full-screen and
 * lock controls, the audio-focus-loss callback that AudioFocusHelper uses, and add/remove pairs
 * for eleven listener kinds.
 */
package com.bytedance.ep.supvideoview.a

import android.view.View
import com.bytedance.ep.supvideoview.f.BufferUpdateListener
import com.bytedance.ep.supvideoview.f.FirstFrameListener
import com.bytedance.ep.supvideoview.f.FullScreenListener
import com.bytedance.ep.supvideoview.f.InfoListener
import com.bytedance.ep.supvideoview.f.MuteListener
import com.bytedance.ep.supvideoview.f.PlayStateListener
import com.bytedance.ep.supvideoview.f.PlaybackListener
import com.bytedance.ep.supvideoview.f.PrepareListener
import com.bytedance.ep.supvideoview.f.ProgressListener
import com.bytedance.ep.supvideoview.f.StallListener
import com.bytedance.ep.supvideoview.f.VideoListener

/** The video view as its helpers see it: window, full screen, listeners and audio focus. */
interface VideoViewHost {
    /**
     * orientation is writable but isFullScreen is read-only, so full-screen state changes only
     * through the methods below.
     */
    var orientation: Int
    val isFullScreen: Boolean

    fun getVideoContainerView(): View
    fun isFullScreenSupported(): Boolean
    fun isLockFullScreen(): Boolean
    fun setLockFullScreen(lockFullScreen: Boolean)
    fun requestFullScreen()
    fun enterFullScreen()
    fun exitFullScreen()
    fun restoreWindowLayout()
    /**
     * AudioFocusHelper calls this on AUDIOFOCUS_LOSS, a lasting loss, after clearing its own focus
     * flag, so a later requestFocus asks the system again.
     */
    fun onAudioFocusLoss()

    /**
     * Each add has a remove taking the same listener type, so a helper can detach exactly what it
     * registered.
     */
    fun addPlayStateListener(listener: PlayStateListener)
    fun removePlayStateListener(listener: PlayStateListener)
    fun addFullScreenListener(listener: FullScreenListener)
    fun removeFullScreenListener(listener: FullScreenListener)
    fun addPlaybackListener(listener: PlaybackListener)
    fun removePlaybackListener(listener: PlaybackListener)
    /**
     * Same pairing as the others despite the different parameter name.
     */
    fun addProgressListener(listenerOpponent: ProgressListener)
    fun removeProgressListener(listenerOpponent: ProgressListener)
    fun addFirstFrameListener(listener: FirstFrameListener)
    fun removeFirstFrameListener(listener: FirstFrameListener)
    fun addInfoListener(listener: InfoListener)
    fun removeInfoListener(listener: InfoListener)
    fun addMuteListener(listener: MuteListener)
    fun removeMuteListener(listener: MuteListener)
    fun addBufferUpdateListener(listener: BufferUpdateListener)
    fun removeBufferUpdateListener(listener: BufferUpdateListener)
    fun addVideoListener(videoListener: VideoListener)
    fun removeVideoListener(videoListener: VideoListener)
    fun addStallListener(listener: StallListener)
    fun removeStallListener(listener: StallListener)
    fun addPrepareListener(listener: PrepareListener)
    fun removePrepareListener(listener: PrepareListener)
}
