/*
 * Connects a media session to a bound playback service. Callers push metadata and playback state
 * in through the update methods. Transport commands from the session are forwarded to every
 * callback added with addCallback. start() must run first: it binds the service, may register the
 * headset monitor and the audio focus manager, and installs the session callback that requests or
 * gives up focus. Headset and focus reactions act only while the bound service is in the
 * foreground and holds this session's token. release() undoes start(). stopBackgroundAudio()
 * leaves foreground and gives up focus, but keeps the binding.
 */
package com.bytedance.ies.ugc.aweme.classroom.background.audio

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.bytedance.ies.ugc.aweme.classroom.background.AudioFocusListener
import com.bytedance.ies.ugc.aweme.classroom.background.AudioFocusManager
import java.util.concurrent.CopyOnWriteArraySet

class BackgroundAudioManager2(private val appContext: Context, val config: BackgroundAudioConfig) :
    AudioFocusListener {

    private val mediaSessionManager = AudioMediaSession(appContext)
    private val serviceConnector = BackgroundAudioManager(appContext)
    /**
     * forEach walks a snapshot of this copy-on-write set, so a callback added during dispatch does
     * not disturb the loop. Adding the same instance twice keeps a single entry.
     */
    private val callbacks = CopyOnWriteArraySet<MediaSessionCompat.Callback>()
    /**
     * Non-null only between start() and release(). The null check in start() stops a repeated
     * start() from registering a second receiver.
     */
    private var resumeMonitor: HeadphoneStateMonitor? = null
    private var audioFocusManager: AudioFocusManager? = null
    // 插上耳机时恢复已暂停的播放，拔掉耳机时暂停正在进行的播放
    private val headsetStateListener: (Boolean) -> Unit = { pluggedIn ->
        val binder = serviceConnector.binder
        if (binder != null && binder.isForeground && binder.sessionToken == mediaSessionManager.sessionToken) {
            // Runs only when the service is bound, in the foreground and showing this session's
            // token. Example: unplugging while STATE_PLAYING sends pause. Unplugging while paused,
            // or plugging in while playing, sends nothing.
            val controller = mediaSessionManager.mediaSession.controller
            val state = controller?.playbackState?.state
            if (pluggedIn && controller != null && state == PlaybackStateCompat.STATE_PAUSED) {
                controller.transportControls?.play()
            } else if (!pluggedIn && controller != null && state == PlaybackStateCompat.STATE_PLAYING) {
                controller.transportControls?.pause()
            }
        }
    }

    /**
     * 启用流程：
     * 1.启动后台播放服务
     * 2.设置MediaSession回调
     */
    fun start() {
        // 1.启动后台播放服务
        // start service
        serviceConnector.bind()
        if (config.enableHeadsetDetect && resumeMonitor == null) {
            // 监听耳机插拔状态
            resumeMonitor = HeadphoneStateMonitor(appContext)
            resumeMonitor?.register(headsetStateListener)
        }
        if (config.enableAudioFocus) {
            audioFocusManager = AudioFocusManager(appContext, this)
        }

        // 2.设置MediaSession回调
        // set media session callback
        mediaSessionManager.setCallback(object : MediaSessionCompat.Callback() {

            // The callback is set with a main-looper Handler, so every override runs on the main
            // thread. Each one calls the base method and then forwards the event to all registered
            // callbacks. Only play, pause and stop also touch audio focus.
            override fun onSkipToNext() {
                super.onSkipToNext()
                callbacks.forEach { it.onSkipToNext() }
            }

            override fun onSkipToPrevious() {
                super.onSkipToPrevious()
                callbacks.forEach { it.onSkipToPrevious() }
            }

            override fun onFastForward() {
                super.onFastForward()
                callbacks.forEach { it.onFastForward() }
            }

            override fun onPlay() {
                super.onPlay()
                callbacks.forEach {
                    it.onPlay()
                }
                // Focus is requested after the callbacks have run, and only under the conditions
                // checked in resumePlayback().
                resumePlayback()
            }

            override fun onPause() {
                super.onPause()
                callbacks.forEach {
                    it.onPause()
                }
                // Both onPause() and onStop() give up audio focus the same way.
                pausePlayback()
            }

            override fun onStop() {
                super.onStop()
                callbacks.forEach {
                    it.onStop()
                }
                pausePlayback()
            }

            override fun onSeekTo(pos: Long) {
                super.onSeekTo(pos)
                callbacks.forEach {
                    it.onSeekTo(pos)
                }
            }
        }, Handler(Looper.getMainLooper()))
    }

    /**
     * 释放流程：
     * 移除所有回调逻辑，释放持有的所有引用
     */
    fun release() {
        // stop audio focus request
        audioFocusManager?.release()
        // unbind service
        // release media session
        serviceConnector.unbind()
        mediaSessionManager.release()
        resumeMonitor?.unregister()
        callbacks.clear()
        // Clearing the field lets the next start() create and register a new monitor.
        resumeMonitor = null
    }

    /**
     * 这里可彻底停掉后台的播放逻辑
     */
    fun stopBackgroundAudio() {
        // Unlike release(), this keeps the service bound and the session alive. The abandon below
        // runs even when the service is not in the foreground.
        val binder = serviceConnector.binder
        binder?.stopForeground()
        serviceConnector.runWhenBound(null)
        audioFocusManager?.abandonAudioFocus(false)
    }

    fun addCallback(callback: MediaSessionCompat.Callback) {
        this.callbacks.add(callback)
    }

    /**
     * Any focus change, whatever gain says, pauses a session that is playing or buffering, behind
     * the same foreground and token check as the headset listener. Example: a change while
     * STATE_BUFFERING sends pause and publishes STATE_PAUSED.
     */
    override fun onAudioFocusChange(gain: Boolean) {
        val binder = serviceConnector.binder
        if (binder != null && binder.isForeground && binder.sessionToken == mediaSessionManager.sessionToken) {
            val controller = mediaSessionManager.mediaSession.controller
            val state = controller.playbackState.state
            if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
                controller.transportControls?.pause()
                updatePlaybackState(state = PlaybackStateCompat.STATE_PAUSED)
            }
        }
    }

    override fun onAudioFocusLost(gain: Boolean) {
    }

    fun updateMetadata(
        title: String?,
        subTitle: String?,
        duration: Long?,
        icon: Bitmap?
    ) {
        mediaSessionManager.updateMetadata(title, subTitle, duration, icon)
    }

    /**
     * Every argument goes through unchanged to AudioMediaSession. The null defaults let callers
     * pass only some arguments by name.
     */
    fun updatePlaybackState(
        state: Int? = null,
        pos: Long? = null,
        speed: Float? = null,
        backwardSupport: Boolean? = null,
        forwardSupport: Boolean? = null,
        pauseSupport: Boolean? = null,
        playingSupport: Boolean? = null,
    ) {
        mediaSessionManager.updatePlaybackState(state, pos, speed, backwardSupport, forwardSupport, pauseSupport, playingSupport)
    }

    /**
     * Metadata is pushed first and playback state second. Duration belongs to the metadata, while
     * pos belongs to the playback state.
     */
    fun updateSessionInfo(
        title: String? = null,
        subTitle: String? = null,
        icon: Bitmap? = null,
        playbackState: Int? = null,
        pos: Long? = null,
        duration: Long? = null,
        speed: Float? = null,
        backwardSupport: Boolean? = null,
        forwardSupport: Boolean? = null,
        pauseSupport: Boolean? = null,
        playingSupport: Boolean? = null
    ) {
        updateMetadata(title, subTitle, duration, icon)
        updatePlaybackState(
            playbackState,
            pos,
            speed,
            backwardSupport,
            forwardSupport,
            pauseSupport,
            playingSupport,
        )
    }


    /**
     * Before binding, the binder is null, so the comparison with true fails and no focus is
     * requested.
     */
    private fun resumePlayback() {
        val binder = serviceConnector.binder
        if (config.enableAudioFocus && binder?.isForeground == true) {
            audioFocusManager?.requestAudioFocus()
        }
    }

    /**
     * Gives up focus under the same two conditions that resumePlayback() checks.
     */
    private fun pausePlayback() {
        val binder = serviceConnector.binder
        if (config.enableAudioFocus && binder?.isForeground == true) {
            audioFocusManager?.abandonAudioFocus(false)
        }
    }

    fun updateServiceNotification() {
        // Deferred until the service is bound. After the session token is handed over, focus is
        // requested if the session is already playing, since no onPlay() event will arrive for that.
        serviceConnector.runWhenBound {
            val binder = serviceConnector.binder
            binder?.startPlayback(config, mediaSessionManager.sessionToken)
            val state = mediaSessionManager.mediaSession.controller.playbackState.state
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                resumePlayback()
            }
        }
    }
}
