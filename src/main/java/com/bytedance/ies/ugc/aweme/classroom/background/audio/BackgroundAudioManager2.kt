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

/**
 * Callbacks added through addCallback are only called while start() has installed the session
 * callback.
 */
class BackgroundAudioManager2(private val appContext: Context, val config: BackgroundAudioConfig) :
    AudioFocusListener {

    private val mediaSessionManager = AudioMediaSession(appContext)
    private val serviceConnector = BackgroundAudioManager(appContext)
    private val callbacks = CopyOnWriteArraySet<MediaSessionCompat.Callback>()
    private var resumeMonitor: HeadphoneStateMonitor? = null
    private var audioFocusManager: AudioFocusManager? = null
    // 插上耳机时恢复已暂停的播放，拔掉耳机时暂停正在进行的播放
    private val headsetStateListener: (Boolean) -> Unit = { pluggedIn ->
        val binder = serviceConnector.getBinder()
        if (binder != null && binder.isForeground && binder.sessionToken == mediaSessionManager.sessionToken) {
            val controller = mediaSessionManager.mediaSession.d()
            val state = controller?.b()?.state
            // Only paused to plugged-in and playing to unplugged lead to a call; buffering,
            // stopped and other states are ignored.
            if (pluggedIn && controller != null && state == PlaybackStateCompat.STATE_PAUSED) {
                controller.a()?.a()
            } else if (!pluggedIn && controller != null && state == PlaybackStateCompat.STATE_PLAYING) {
                controller.a()?.b()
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
        // The null check keeps repeated start() calls from registering a second receiver;
        // release() nulls the monitor so a later start() registers again.
        if (config.enableHeadsetDetect && resumeMonitor == null) {
            // 监听耳机插拔状态
            resumeMonitor = HeadphoneStateMonitor(appContext)
            resumeMonitor?.register(headsetStateListener)
        }
        if (config.enableAudioFocus) {
            // When focus handling is disabled, the manager stays null and every focus call below
            // is skipped.
            audioFocusManager = AudioFocusManager(appContext, this)
        }

        // 2.设置MediaSession回调
        // set media session callback
        mediaSessionManager.setCallback(object : MediaSessionCompat.Callback() {

            // Each override calls super first, then the added callbacks in insertion order on the
            // main-looper handler. The set drops duplicate adds, and a callback added during
            // dispatch is not called until the next event.
            override fun d() {
                super.d()
                callbacks.forEach { it.d() }
            }

            override fun e() {
                super.e()
                callbacks.forEach { it.e() }
            }

            override fun f() {
                super.f()
                callbacks.forEach { it.f() }
            }

            override fun b() {
                super.b()
                callbacks.forEach {
                    it.b()
                }
                // Audio focus is requested only after every added callback has run.
                resumePlayback()
            }

            override fun c() {
                super.c()
                callbacks.forEach {
                    it.c()
                }
                // Both c() and h() give up audio focus the same way.
                pausePlayback()
            }

            override fun h() {
                super.h()
                callbacks.forEach {
                    it.h()
                }
                pausePlayback()
            }

            override fun b(pos: Long) {
                super.b(pos)
                callbacks.forEach {
                    it.b(pos)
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
        // Nulling the monitor lets start() register a fresh one.
        resumeMonitor = null
    }

    /**
     * 这里可彻底停掉后台的播放逻辑
     */
    fun stopBackgroundAudio() {
        val binder = serviceConnector.getBinder()
        binder?.stopForeground()
        serviceConnector.runWhenBound(null)
        // Unlike pausePlayback, this abandons focus whether or not the service is in the
        // foreground.
        audioFocusManager?.abandonAudioFocus(false)
    }

    fun addCallback(callback: MediaSessionCompat.Callback) {
        this.callbacks.add(callback)
    }

    override fun onAudioFocusChange(gain: Boolean) {
        val binder = serviceConnector.getBinder()
        if (binder != null && binder.isForeground && binder.sessionToken == mediaSessionManager.sessionToken) {
            val controller = mediaSessionManager.mediaSession.d()
            val state = controller.b().state
            // Buffering counts as active too. The session state is set to paused here directly,
            // and the gain flag plays no part.
            if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
                controller.a()?.b()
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
        // Duration goes into metadata, not the playback state.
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


    private fun resumePlayback() {
        val binder = serviceConnector.getBinder()
        // Both the config flag and a bound foreground service are required; an unbound service
        // (null binder) means no request.
        if (config.enableAudioFocus && binder?.isForeground == true) {
            audioFocusManager?.requestAudioFocus()
        }
    }

    private fun pausePlayback() {
        val binder = serviceConnector.getBinder()
        if (config.enableAudioFocus && binder?.isForeground == true) {
            audioFocusManager?.abandonAudioFocus(false)
        }
    }

    fun updateServiceNotification() {
        // Deferred until the service is bound. After the session token is handed over, focus is
        // requested if the session is already playing, since no b() event will arrive for that.
        serviceConnector.runWhenBound {
            val binder = serviceConnector.getBinder()
            binder?.startPlayback(config, mediaSessionManager.sessionToken)
            val state = mediaSessionManager.mediaSession.d().b().state
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                resumePlayback()
            }
        }
    }
}
