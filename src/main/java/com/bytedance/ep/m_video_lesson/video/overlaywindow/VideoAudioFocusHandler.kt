/*
 * Manages audio focus for the video playing in the floating window. On construction it registers
 * with the VideoContext lifecycle, so onLifecycleDestroy can release it. Once the owner has also
 * registered it as a play listener, each onPlay requests focus. Losing focus pauses playback
 * unless onFocusAcquired has set pendingResume. onPlayPause consumes that flag. Completion or
 * lifecycle destruction calls release, which unregisters both listeners and gives focus back.
 */
package com.bytedance.ep.m_video_lesson.video.overlaywindow

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bytedance.common.utility.NetworkUtils
import com.ss.android.videoshop.api.VideoContextListener
import com.ss.android.videoshop.api.VideoPlayer
import com.ss.android.videoshop.api.VideoPlayerListener
import com.ss.android.videoshop.audio.focus.AudioFocusHelper
import com.ss.android.videoshop.context.VideoContext
import com.ss.android.videoshop.entity.PlayConfig

/**
 * description: 在悬浮窗口的视频重新设置音频焦点处理逻辑
 */
class VideoAudioFocusHandler(
    videoContext: VideoContext?,
    private val lifecycle: Lifecycle
) : VideoPlayerListener.VideoPlayerListenerAdapter(), VideoContextListener, AudioFocusHelper.AudioFocusListener {

    /**
     * Created on the first onPlay that has a player context, then reused. It is set to null by
     * release, so abandoning focus afterwards does nothing.
     */
    private var audioFocusHelper: AudioFocusHelper? = null
    private val videoContext: VideoContext? = videoContext
    init {
        videoContext?.registerLifecycleListener(lifecycle, this)
    }

    private fun abandonAudioFocus() {
        if (audioFocusHelper != null) {
            audioFocusHelper?.abandonAudioFocus(false)
        }
    }

    /**
     * Safe to call more than once: the second call repeats the unregister calls, and there is no
     * helper left to abandon.
     */
    fun release() {
        videoContext?.unregisterVideoPlayListener(this)
        videoContext?.unregisterLifecycleListener(lifecycle)
        abandonAudioFocus()
        audioFocusHelper = null
    }

    override fun onAudioFocusGain(hasFocus: Boolean) {
    }

    /**
     * 失去音频焦点时，若正在播放且不是刚获得焦点，则暂停播放
     */
    override fun onAudioFocusLoss(canDuck: Boolean) {
        // Example: onFocusAcquired sets pendingResume, so a focus loss while playing is ignored.
        // After the next onPlayPause clears the flag, a loss pauses playback.
        if (videoContext?.isPlaying() == true) {
            if (!pendingResume) {
                videoContext?.pause()
            }
        }
    }

    /**
     * Once playback ends, the handler unregisters itself, so later plays are not seen by it.
     */
    override fun onCompletion(videoPlayer: VideoPlayer?, playConfig: PlayConfig?) {
        super.onCompletion(videoPlayer, playConfig)
         abandonAudioFocus()
        release()
    }

    private fun requestAudioFocus(videoPlayer: VideoPlayer?, playConfig: PlayConfig?) {
        // Without a player context no helper is built and no focus is requested.
        val context = videoPlayer?.context ?: return
        if (audioFocusHelper == null) {
            audioFocusHelper = AudioFocusHelper(context, this@VideoAudioFocusHandler)
        }
        // Defaults to stream type 1 unless the play config's settings supply one.
        var streamType = 1
        if (playConfig != null && playConfig.settings != null) {
            streamType = playConfig.settings.streamType
        }
        audioFocusHelper?.requestAudioFocus(streamType)
    }

    /**
     * Set by onFocusAcquired and cleared by onPlayPause. While it is true, neither focus loss nor
     * onPlayPause pauses the video.
     */
    private var pendingResume = false

    override fun onFocusAcquired(videoContext: VideoContext?, shouldResume: Boolean) {
        // Set regardless of shouldResume.
        pendingResume = true
    }

    override fun onPlay(videoPlayer: VideoPlayer?, playConfig: PlayConfig?, type: Int) {
        super.onPlay(videoPlayer, playConfig, type)
        requestAudioFocus(videoPlayer, playConfig)
    }

    override fun onPlayPause(videoContext: VideoContext?, isComplete: Boolean) {
        // The flag is cleared on every call, so it suppresses at most one pause from this method.
        if (videoContext != null && videoContext.isPlaying() && !pendingResume) {
            videoContext.pause()
        }
        pendingResume = false
    }

    override fun onLifecycleDestroy(owner: LifecycleOwner?, videoContext: VideoContext?) {
        release()
    }

    /**
     * These lifecycle callbacks are no-ops; only destruction triggers release.
     */
    override fun onCreate(owner: LifecycleOwner?, videoContext: VideoContext?) {
    }

    override fun onStart(owner: LifecycleOwner?, videoContext: VideoContext?) {
    }

    override fun onResume(owner: LifecycleOwner?, videoContext: VideoContext?) {
    }

    override fun onPause(owner: LifecycleOwner?, videoContext: VideoContext?) {
    }

    override fun onStop(owner: LifecycleOwner?, videoContext: VideoContext?) {
    }

    override fun onNetworkChanged(
        networkType: NetworkUtils.NetworkType?,
        videoContext: VideoContext?,
        context: Context?,
        intent: Intent?
    ) {
    }

    override fun onVideoReleased(videoContext: VideoContext?) {
    }

    override fun onVideoRelease(videoContext: VideoContext?) {
    }

    override fun onPlayerStateChanged(playbackState: Boolean, playWhenReady: Int, isBuffering: Boolean) {
    }

    /**
     * Returns false, so this handler never asks for autoplay.
     */
    override fun shouldAutoPlay(playbackState: Boolean, playWhenReady: Int, isBuffering: Boolean): Boolean {
        return false
    }

    /**
     * Returns false, so this handler never blocks a play request.
     */
    override fun shouldInterceptPlay(videoContext: VideoContext?): Boolean {
        return false
    }

}
