/*
 * Hosts one video player inside a frame layout and drives its lifecycle: start() or restart()
 * leads through openVideo, initPlayer and prepareToStart to the player, and the player reports
 * back through the ISupPlayerListener callbacks. Those callbacks set playState, whose setter fans
 * each change out to PlayerManager, the play-state listeners and the event listener. A main-looper
 * handler runs the delayed work: the start timeout, the buffering stall check and the full-screen
 * window changes. Playback progress is written to ProgressCache when the player is released and is
 * read back when a video is opened. Full screen moves the inner container into the activity's
 * content view and leaves a Space placeholder in its slot. Set the video bean and the config
 * before calling start().
 */
package com.bytedance.ep.supvideoview.videoview

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space

import com.bytedance.ep.i_supplayer.ISupPlayer
import com.bytedance.ep.i_supplayer.ISupPlayerListener
import com.bytedance.ep.i_supplayer.SpeedControlPlayer
import com.bytedance.ep.i_supplayer.VideoBean
import com.bytedance.ep.supvideoview.PlayerConfig
import com.bytedance.ep.supvideoview.a.MediaController
import com.bytedance.ep.supvideoview.a.PlaybackControl
import com.bytedance.ep.supvideoview.a.PlayerErrorListener
import com.bytedance.ep.supvideoview.a.PlayerEventListener
import com.bytedance.ep.supvideoview.a.VideoViewHost
import com.bytedance.ep.supvideoview.d.AudioFocusHelper
import com.bytedance.ep.supvideoview.d.ProgressTimer
import com.bytedance.ep.supvideoview.f.BufferUpdateListener
import com.bytedance.ep.supvideoview.f.FirstFrameListener
import com.bytedance.ep.supvideoview.f.FullScreenListener
import com.bytedance.ep.supvideoview.f.InfoListener
import com.bytedance.ep.supvideoview.f.MuteListener
import com.bytedance.ep.supvideoview.f.PlaybackListener
import com.bytedance.ep.supvideoview.f.PlayStateListener
import com.bytedance.ep.supvideoview.f.PrepareListener
import com.bytedance.ep.supvideoview.f.ProgressListener
import com.bytedance.ep.supvideoview.f.StallListener
import com.bytedance.ep.supvideoview.f.VideoListener
import com.bytedance.ep.supvideoview.g.PlayerManager
import com.bytedance.ep.supvideoview.g.ProgressCache
import com.bytedance.ep.supvideoview.h.ActivityUtils
import com.bytedance.ep.supvideoview.h.VideoUrlUtils
import com.bytedance.ep.supvideoview.h.WindowHelper
import com.bytedance.ep.supvideoview.widget.VideoSurfaceView
import com.bytedance.ep.supvideoview.widget.VideoTextureView

import java.util.concurrent.CopyOnWriteArrayList

open class SupVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Handler.Callback, ISupPlayerListener, VideoViewHost,
    PlaybackControl {
    /**
     * Bound to the main looper with this view as callback, so every delayed message (start
     * timeout, full-screen UI, buffering check) runs in handleMessage on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), this)
    /**
     * Focus is requested in start and given up in releasePlayer (when the config asks for it) and
     * in restoreWindowLayout when full screen is disabled; onAudioFocusLoss, the callback on this
     * side, does nothing.
     */
    private val audioFocusHelper: AudioFocusHelper = AudioFocusHelper(this, context)
    override var orientation = Configuration.ORIENTATION_PORTRAIT
    /**
     * Captured when MSG_SET_FULL_SCREEN raises the window to full brightness, and written back
     * when MSG_SET_EXIT_FULL_SCREEN runs.
     */
    private var savedWindowBrightness = WindowHelper.DEFAULT_BRIGHTNESS

    /**
     * Holds every visual child (background, render view, cover, controller); it is the single view
     * moved between this layout and the activity content view for full screen.
     */
    private val videoContainer: VideoContainer = VideoContainer(context)
    /**
     * Keeps the container's index and original layout params in this layout while the container
     * lives in the activity content view.
     */
    private val placeholderSpace: Space = Space(context)

    /**
     * Applied to the player in initPlayer and again in restart; releasePlayer sets it back to 1.0,
     * so a new speed must be set again after each release.
     */
    var videoSpeed = 1.0f
    /**
     * seekTo clears this so that the next buffering start is not counted toward stallCounter; that
     * same buffering callback sets it back to true.
     */
    private var bufferingCheckEnabled = true

    /**
     * The setter copies the event and error listeners out of the new config and attaches this view
     * to the event listener. It re-registers with PlayerManager only when this view is the
     * manager's current one. openVideo and initPlayer read the config at open time, so a new
     * config takes effect on the next open.
     */
    var playerConfig: PlayerConfig = PlayerConfig.PlayerConfigBuilder().build()
        set(value) {
            field = value
            playerEventListener = value.eventListener
            errorListener = field.errorListener
            playerEventListener?.attachHost(this)
            if (PlayerManager.current == this) {
                PlayerManager.register(this, value)
            }
        }

    /**
     * Used by VideoContainer.onMeasure in place of scaleMode while in full screen; nothing in this
     * class changes it from aspect fit.
     */
    private var fullScreenScaleMode = SCALE_MODE_ASPECT_FIT
    /**
     * The listener lists are copy-on-write, so a listener may add or remove listeners while being
     * notified without disturbing the loop in progress.
     */
    private var playStateListeners: MutableList<PlayStateListener> = CopyOnWriteArrayList()
    private var fullScreenListeners: MutableList<FullScreenListener> = CopyOnWriteArrayList()
    private var playbackListeners: MutableList<PlaybackListener> = CopyOnWriteArrayList()
    private var progressListeners: MutableList<ProgressListener> = CopyOnWriteArrayList()
    private var firstFrameListeners: MutableList<FirstFrameListener> = CopyOnWriteArrayList()
    private var infoListeners: MutableList<InfoListener> = CopyOnWriteArrayList()
    private var muteListeners: MutableList<MuteListener> = CopyOnWriteArrayList()
    private var bufferUpdateListeners: MutableList<BufferUpdateListener> = CopyOnWriteArrayList()
    private val videoListeners: MutableList<VideoListener> = CopyOnWriteArrayList()
    private var stallListeners: MutableList<StallListener> = CopyOnWriteArrayList()
    private var prepareListeners: MutableList<PrepareListener> = CopyOnWriteArrayList()

    /**
     * Built through an open factory so a subclass can supply its own cover. It is made visible
     * again whenever playState becomes idle and is set to GONE on the first rendered frame.
     */
    var coverImageView: ImageView? = createCoverImageView()
        private set

    /**
     * Added at index 0 of the container, so it always sits under the render view, which is
     * inserted at index 1.
     */
    var backgroundView: View = createBackgroundView()
        private set

    private var player: ISupPlayer? = null
    /**
     * videoBean is the requested source; currentVideoBean is the bean that was last prepared.
     * Progress keys and getVideoBean use the latter, and clearPlayerState sets it to null after a
     * release.
     */
    private var videoBean: VideoBean? = null
    private var currentVideoBean: VideoBean? = null
    /**
     * Start position in milliseconds, passed to startWithTime in prepareToStart and then reset to
     * 0. openVideo may overwrite it from ProgressCache.
     */
    var seekWhenPrepared: Long = 0
    /**
     * Counts buffering starts while bufferingCheckEnabled is true; the sixth one fires
     * StallListener.onStall and resets the count to 0.
     */
    private var stallCounter = 0
    /**
     * Raised by each restart and reset to 0 in releasePlayer.
     */
    var replayCount = 0
        private set
    /**
     * scaleMode and aspectRatio are set together by setScaleModeAndRatio; an aspectRatio of 0 or
     * less turns off ratio-based sizing both in applyScale and in VideoContainer.onMeasure.
     */
    private var scaleMode = 0
    private var aspectRatio = 0f

    /**
     * The setter records lastPlayState, applies the side effects of the new state, and cancels the
     * start timeout for any state other than preparing. It then notifies PlayerManager, the
     * play-state listeners and the event listener, in that order. Assigning the state it already
     * holds still runs all of this.
     */
    final override var playState = STATE_IDLE
        private set(value) {
            lastPlayState = field
            field = value
            when (value) {
                // Setting buffering to false also removes any pending MSG_SET_BUFFERING, so error,
                // idle and completed states end the stall check.
                STATE_ERROR -> buffering = false
                STATE_IDLE -> {
                    coverImageView?.visibility = VISIBLE
                    buffering = false
                }
                STATE_PREPARING -> {
                    // Removing the message before posting it keeps a single timeout pending, so
                    // each new prepare restarts the countdown from playerConfig.startTimeout.
                    handler.removeMessages(MSG_CHECK_START_TIMEOUT)
                    handler.sendEmptyMessageDelayed(MSG_CHECK_START_TIMEOUT, playerConfig.startTimeout)
                }
                STATE_COMPLETED -> buffering = false
            }
            // startPending is true only between the timeout firing while preparing and the next
            // state change.
            if (value != STATE_PREPARING) {
                handler.removeMessages(MSG_CHECK_START_TIMEOUT)
                startPending = false
            }
            PlayerManager.onPlayStateChanged(value)
            for (listener in playStateListeners) {
                listener.onPlayStateChanged(value)
            }
            playerEventListener?.onPlayState(value)
        }
    private var mediaController: MediaController? = null
    private var playerEventListener: PlayerEventListener? = null
    private var errorListener: PlayerErrorListener? = null
    private var activity: Activity? = null
    /**
     * Written by start, restart, replay and pause. onRenderStart reads it to pause a video whose
     * first frame arrives after pause was requested during preparation.
     */
    final override var targetPlayState = STATE_IDLE //播放与暂停控制
        private set
    final override var lastPlayState = STATE_IDLE
        private set
    private var startPending = false
    /**
     * Setting true posts MSG_SET_BUFFERING 5000 ms later; if buffering is still true when it runs,
     * the stall listeners are told. Setting false removes the pending message.
     */
    private var buffering = false
        set(value) {
            field = value
            if (value) {
                handler.sendEmptyMessageDelayed(MSG_SET_BUFFERING, 5000L)
            } else {
                handler.removeMessages(MSG_SET_BUFFERING)
            }
        }
    private var fullScreen = false
    private var lockFullScreen = false
    /**
     * Raised on every buffering start the player reports, whether or not it counts toward a stall;
     * clearPlayerState resets it.
     */
    final override var bufferCount = 0
        private set
    /**
     * Set when preparing and when replaying, then set again on each render start; the first-frame
     * time is measured from it.
     */
    private var startTime: Long = 0
    /**
     * Holds the measured time only while onRenderStart calls the event listener, which reads it
     * through the host; it is set back to 0 right after that call.
     */
    final override var renderDuration: Long = 0  //首帧耗时
        private set
    private var savedSystemUiVisibility = View.VISIBLE
    private var progressTimer: ProgressTimer? = null
    private var surfaceView: VideoSurfaceView? = null
    private var textureView: VideoTextureView? = null
    /**
     * Size last chosen by VideoContainer.onMeasure when an aspect ratio is set; applyScale divides
     * by these and does nothing while either is 0.
     */
    var measuredVideoWidth = 0
    var measuredVideoHeight = 0

    /**
     * Child order in the container: background at 0, then the cover. The render view is later
     * inserted at index 1, between them, and the controller view is appended on top.
     */
    init {
        val containerParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val coverParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
        )
        videoContainer.addView(
            backgroundView, 0, LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
            )
        )
        videoContainer.addView(coverImageView, coverParams)
        addView(videoContainer, containerParams)
    }

    /**
     * A non-null activity given here takes precedence in findActivity; the audio focus helper
     * receives whatever findActivity resolves.
     */
    fun setActivity(activity: Activity?) {
        this.activity = activity
        audioFocusHelper.setActivity(findActivity(context))
    }

    /**
     * Called once during construction, from the field initializer of coverImageView.
     */
    open fun createCoverImageView(): ImageView {
        return ImageView(context)
    }

    open fun createBackgroundView(): View {
        return View(context)
    }

    override fun getVideoContainerView(): View {
        return videoContainer
    }

    /**
     * A bean with neither vid nor path is only logged and is still stored; prepareToStart later
     * rejects it through isValidVideoBean without touching the player.
     */
    fun setVideoBean(videoBean: VideoBean) {
        if (TextUtils.isEmpty(videoBean.vid) && TextUtils.isEmpty(videoBean.path)) {
            Log.e(
                TAG, "you must set vid or path to play video!"
            )
        }
        this.videoBean = videoBean.duplicate()
        this.currentVideoBean = videoBean.duplicate()
    }

    /**
     * When idle, the video is opened and prepared. When the player is active (prepared, playing or
     * paused) it is started directly. While preparing, completed or in error, nothing is called on
     * the player and only the screen, timer, focus and target state change. For example, start()
     * after completion does not replay; restart() does.
     */
    override fun start() {
        if (playState == STATE_IDLE) {
            openVideo()
        } else if (isPlayerActive) {
            startPlayer()
        }
        backgroundView.keepScreenOn = true
        progressTimer?.start()
        audioFocusHelper.requestFocus()
        //播放与暂停控制
        targetPlayState = STATE_PLAYING
    }

    /**
     * Order matters: register with the manager, create the progress timer, build and configure the
     * player and render view, report playback state 1, resolve the start position, then prepare.
     * With the progress cache enabled, any seekWhenPrepared set by the caller is replaced by the
     * cached value. The restore-progress lookup runs only if the position is still 0 after that.
     */
    private fun openVideo() {
        if (playerConfig.isKeepPlayer) {
            PlayerManager.register(this, playerConfig)
        }
        if (!playerConfig.isTimerDisabled) {
            progressTimer = ProgressTimer(context, this)
            progressTimer?.setInterval(playerConfig.progressInterval)
        }
        initPlayer()
        for (listener in playbackListeners) {
            listener.onPlaybackState(1)
        }
        if (playerConfig.isProgressCacheEnabled) {
            seekWhenPrepared = ProgressCache.getCachedProgress(videoBean?.progressKey)
        }
        if (seekWhenPrepared == 0L && playerConfig.isRestoreProgress == true) {
            seekWhenPrepared = ProgressCache.getCachedProgressOrZero(videoBean?.progressKey)
        }
        prepareToStart()
    }

    /**
     * Resumes the player only when it is active and not playing. In every other state it just
     * records playing as the target; with no player it does nothing but reset startTime.
     */
    override fun replay() {
        startTime = System.currentTimeMillis()
        player?.let {
            if (isPlayerActive && !it.isPlaying) {
                it.start()
                progressTimer?.start()
                backgroundView.keepScreenOn = true
            }
            targetPlayState = STATE_PLAYING
        }
    }

    /**
     * The player is created only when none exists, so it survives until releasePlayer sets it to
     * null. A custom player from the config comes first, then a class loaded by name and built
     * with the application context. If loading fails, the exception is printed and player stays
     * null. Looping, data source fetcher, executor and speed are applied on every call, and then
     * the render view is attached.
     */
    private fun initPlayer() {
        val listenSpeedChange = playerConfig.isSpeedSupported
        if (player == null) {
            player = playerConfig.customPlayer
            if (player == null) {
                try {
                    player = Class.forName("com.bytedance.ep.ttvideoplayer.TTVideoEnginePlayer")
                        .getConstructor(
                            Context::class.java
                        ).newInstance(
                            context.applicationContext
                        ) as ISupPlayer
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (listenSpeedChange == true) {
                // The player is wrapped before init and setVideoListener, so both of those calls
                // go through the wrapper.
                player = SpeedControlPlayer(player!!)
            }
            player?.init(playerConfig.playerOptions)
            player?.setVideoListener(this)
        }
        player?.setLooping(playerConfig.isLooping)
        player?.setDataSourceFetcher(playerConfig.dataSourceFetcher)
        // The executor is a shared static on PlayerConfig and is passed only when it is set.
        val executor = PlayerConfig.threadPoolExecutor
        if (executor != null) player?.setThreadPoolExecutor(executor)
        if (listenSpeedChange == true) {
            (player as? SpeedControlPlayer)?.setSpeed(videoSpeed)
        } else {
            player?.setPlaySpeed(videoSpeed)
        }
        player?.setPlaySpeed(videoSpeed)
        startWithSurface()
    }

    /**
     * The source is chosen in priority order: preload item, then video model, then path (local or
     * remote), and otherwise vid alone. An invalid bean returns before the player is touched,
     * which leaves playState unchanged and keeps seekWhenPrepared.
     */
    private fun prepareToStart() {
        startTime = System.currentTimeMillis()
        if (!isValidVideoBean(videoBean)) {
            Log.e(TAG, "prepareToStart videoBean not Invalid!")
            return
        }
        player?.configCodecType(videoBean?.codecType ?: 1)
        videoBean?.let { bean ->
            player?.setVideoId(bean.vid ?: "")
            player?.setResolution(bean.resolution)
            player?.setCdnType(bean.cdnType)
            // DASH is turned on if either the bean or the player option settings ask for it.
            player?.configIsDash(bean.isDash || playerConfig.playerOptions?.settings?.isDashEnabled == true)
            player?.setPlayApiVersion(bean.playApiVersion)
            player?.setTag(bean.tag)
            if (bean.preloadItem != null) {
                player?.setDirectPreloadItem(bean.preloadItem!!)
            } else if (bean.videoModel != null) {
                player?.setVideoModel(bean.videoModel!!, bean.vid ?: "")
            } else if (bean.path != null) {
                if (!bean.isLocal) {
                    player?.setDirectPath(bean.path!!, bean.pathExtra)
                } else {
                    player?.setLocalPath(bean.path!!)
                }
            } else {
                player?.setDirectVid(bean.vid ?: "")
            }
        }
        // The snapshot is taken after configuration, so the progress saved on release uses the key
        // of the bean that was actually prepared.
        currentVideoBean = videoBean?.duplicate()
        for (listener in prepareListeners) {
            listener.onPrepare(seekWhenPrepared)
        }
        // The start position is handed over before the async prepare. The state change that
        // follows arms the start timeout, and clearing seekWhenPrepared makes the next prepare
        // start from 0 unless it is set again.
        player?.startWithTime(seekWhenPrepared.toInt())
        player?.prepareToStartAsync()
        playState = STATE_PREPARING
        seekWhenPrepared = 0L
    }

    /**
     * Accepted: a preload item with a vid; a path that passes isValidUrl together with a vid; any
     * non-empty local path; a vid with no preload item and no path. For example, a remote path
     * without a vid gives false, while a local path without a vid gives true.
     */
    private fun isValidVideoBean(videoBean: VideoBean?): Boolean {
        if (videoBean != null) {
            val vidEmpty = TextUtils.isEmpty(videoBean.vid)
            val pathEmpty = TextUtils.isEmpty(videoBean.path)
            if (videoBean.preloadItem != null && !vidEmpty) {
                return true
            }
            if (!pathEmpty && VideoUrlUtils.isValidUrl(videoBean.path) && !vidEmpty) {
                return true
            }
            if (!pathEmpty && videoBean.isLocal) {
                return true
            }
            if (videoBean.preloadItem == null && pathEmpty && !vidEmpty) {
                return true
            }
        }
        return false
    }

    private fun startPlayer() {
        player?.start()
    }

    /**
     * duration asks the player even when idle or preparing; currentPosition and bufferPercentage
     * return 0 unless the player is active.
     */
    override val duration: Long
        get() = if (player != null) player!!.duration else 0

    override val currentPosition: Long
        get() = if (isPlayerActive && player != null) player!!.currentPosition else 0

    override val bufferPercentage: Int
        get() = if (isPlayerActive && player != null) player!!.bufferedPercentage else 0

    /**
     * Mute listeners are notified even when no player exists.
     */
    override fun setMute(isMute: Boolean) {
        player?.setMute(isMute)
        for (listener in muteListeners) {
            listener.onMute(isMute)
        }
    }

    override val isMuted: Boolean
        get() = if (player != null) player!!.isMute else false

    /**
     * Progress listeners get the current position and the target before the seek is issued. The
     * buffering check is disabled even when there is no player.
     */
    override fun seekTo(pos: Int) {
        if (player != null) {
            for (listener in progressListeners) {
                listener.onSeek(player!!.currentPosition.toInt(), pos)
            }
            player!!.seekTo(pos)
        }
        bufferingCheckEnabled = false
    }

    override fun setLockFullScreen(lockFullScreen: Boolean) {
        this.lockFullScreen = lockFullScreen
    }

    /**
     * Saved progress is cleared first, so the open path reads 0 back from the cache. With no
     * player a full open runs; otherwise the existing player gets its render view re-attached and
     * is prepared again. replayCount is raised each time.
     */
    override fun restart() {
        if (playerConfig.isKeepPlayer) {
            PlayerManager.register(this, playerConfig)
        }
        clearSavedProgress()
        for (listener in prepareListeners) {
            listener.onRestart()
        }
        if (player == null) {
            openVideo()
        } else {
            startWithSurface()
            prepareToStart()
        }
        player?.setPlaySpeed(videoSpeed)
        backgroundView.keepScreenOn = true
        progressTimer?.start()
        targetPlayState = STATE_PLAYING
        replayCount++
    }

    /**
     * A full release followed by an open. Unlike restart, the progress saved during the release is
     * kept, so openVideo may resume from it. The target state stays at what the release left it.
     */
    override fun stopForReplay() {
        releasePlayer()
        openVideo()
        backgroundView.keepScreenOn = true
        progressTimer?.start()
    }

    /**
     * The player is paused only when it is actually playing. While preparing or prepared, only the
     * target is recorded, and onRenderStart applies it when the first frame arrives.
     */
    override fun pause() {
        if (isPlaying) {
            player?.pause()
            targetPlayState = STATE_PAUSED
            backgroundView.keepScreenOn = false
            progressTimer?.stop()
        }
        if (playState == STATE_PREPARING || playState == STATE_PREPARED) {
            targetPlayState = STATE_PAUSED
        }
    }

    fun releasePlayer() {
        releasePlayer(playerConfig.isReleaseAsync == true)
    }

    /**
     * PlayerManager is released only when this view is its current one. With a player, progress is
     * saved first, while the position can still be read, and only then are stop and release
     * called. After that the states go back to idle (which shows the cover), the listener is
     * detached and the per-play state is cleared. The render views are removed even when there was
     * no player.
     */
    fun releasePlayer(asyncRelease: Boolean) {
        var manager: PlayerManager? = PlayerManager
        if (PlayerManager.current != this) manager = null
        manager?.release()
        if (fullScreen && playerConfig.isExitFullScreenOnRelease
        ) exitFullScreen()
        player?.let {
            saveProgress(it)
            if (asyncRelease) {
                val startReleaseTime = System.currentTimeMillis()
                player?.stop()
                player?.releaseAsync()
            } else {
                val startReleaseTime = System.currentTimeMillis()
                player?.stop()
                player?.release()
            }
            playState = STATE_IDLE
            targetPlayState = STATE_IDLE
            player?.setVideoListener(null)
            player = null
            progressTimer?.stop()
            backgroundView.keepScreenOn = false
            clearPlayerState()
        }
        textureView?.releaseSurface(PlayerConfig.isReuseSurfaceTexture)
        videoContainer.removeView(textureView)
        textureView = null
        videoContainer.removeView(surfaceView)
        if (playerConfig.isAbandonAudioFocus) audioFocusHelper.abandonFocus()
        replayCount = 0
        videoSpeed = 1.0f
    }

    /**
     * Clears the saved entry and then stores 0 under the same key. It does nothing when no bean
     * has been prepared, for example after releasePlayer has cleared currentVideoBean.
     */
    fun clearSavedProgress() {
        currentVideoBean?.progressKey?.let {
            val key = it
            ProgressCache.clearSavedProgress(
                key
            )
            ProgressCache.saveProgress(
                key, 0L
            )
        }
    }

    /**
     * Returns null without a player and 0 once playback has completed.
     */
    fun getCurrentProgress(): Long? {
        return player?.run {
            return if (playState != STATE_COMPLETED) {
                currentPosition
            } else 0L
        }
    }

    /**
     * The last progress is always recorded, under an empty key when no bean is prepared. With the
     * cache enabled, a video at least minDurationSec long that has not completed keeps its
     * position only if it passed minProgressSec; otherwise its entry is cleared. For example, with
     * 60 and 5 seconds, a 10-minute video released at 3000 ms is cleared and one released at
     * 120000 ms is saved.
     */
    private fun saveProgress(player: ISupPlayer) {
        ProgressCache.updateLastProgress(
            currentVideoBean?.progressKey ?: "", player.currentPosition
        )
        if (playerConfig.isProgressCacheEnabled) {
            if (player.duration >= playerConfig.minDurationSec * 1000L) {
                if (currentVideoBean != null && playState != STATE_COMPLETED) {
                    currentVideoBean?.progressKey?.let {
                        if (player.currentPosition > playerConfig.minProgressSec * 1000L) {
                            ProgressCache.saveCompletedProgress(
                                it,
                                player.currentPosition
                            )
                        } else {
                            ProgressCache.clearSavedProgress(it)
                        }
                    }
                }
            }
        }
        if (playState != STATE_COMPLETED) {
            currentVideoBean?.progressKey?.let {
                val key = it
                ProgressCache.saveProgress(
                    key, player.currentPosition
                )
            }
        }
    }

    /**
     * Reached from the handler after 5 s of continuous buffering, and from every sixth counted
     * buffering start.
     */
    fun updateBufferingState() {
        for (listener in stallListeners) {
            listener.onStall()
        }
    }

    /**
     * Leaves playState and targetPlayState alone; releasePlayer sets those itself.
     */
    private fun clearPlayerState() {
        lockFullScreen = false
        seekWhenPrepared = 0L
        bufferCount = 0
        stallCounter = 0
        currentVideoBean = null
        renderDuration = 0L
    }

    /**
     * True only when the player is active (prepared, playing or paused) and also reports that it
     * is playing.
     */
    override val isPlaying: Boolean
        get() = player != null && isPlayerActive && player!!.isPlaying

    override fun isStartPending(): Boolean {
        return startPending
    }

    override fun isBuffering(): Boolean {
        return buffering
    }

    /**
     * The render view is chosen from the config on every call; a surface view is rebuilt each
     * time, while an existing texture view is kept.
     */
    private fun startWithSurface() {
        if (playerConfig.isUseSurfaceView) attachSurfaceView() else attachTextureView()
    }

    private val currentPlayPath: String?
        get() {
            // Falls back to the bean's path when the player reports an empty path.
            var path = if (player != null) player!!.currentPath else null
            if (TextUtils.isEmpty(path)) {
                path = videoBean?.path
            }
            return path
        }

    override fun getVideoBean(): VideoBean? {
        return currentVideoBean
    }

    override val currentPath: String
        get() = currentPlayPath ?: ""

    override val volume: Float
        get() = player?.volume ?: 0f

    override val maxVolume: Float
        get() = player?.maxVolume ?: 0f

    override val currentResolution: String
        get() = player?.currentResolution ?: ""

    override val supportResolutions: SparseArray<String>
        get() = player?.supportResolutions ?: SparseArray()

    override fun setPlaySpeed(speed: Float) {
        player?.setPlaySpeed(speed)
    }

    override val currentVideoSize: Long?
        get() = player?.currentVideoSize

    /**
     * Any previous surface view is removed and a new one is inserted at index 1. The player gets
     * the holder in surfaceChanged rather than surfaceCreated, so it receives it again each time
     * the surface changes.
     */
    private fun attachSurfaceView() {
        videoContainer.removeView(surfaceView)
        surfaceView = VideoSurfaceView(context)
        val surfaceHolder = surfaceView?.holder
        surfaceHolder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                player?.setSurfaceHolder(holder)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {}
        })
        surfaceHolder?.setFormat(PixelFormat.RGBA_8888)
        val params = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
        )
        videoContainer.addView(surfaceView, 1, params)
    }

    /**
     * The texture view is reused across prepares until releasePlayer sets it to null. The player
     * gets its surface once the texture is available. Returning false from
     * onSurfaceTextureDestroyed means TextureView does not release the SurfaceTexture itself.
     */
    private fun attachTextureView() {
        if (textureView == null) {
            textureView = VideoTextureView(context)
            textureView?.setReuseSurfaceTexture(PlayerConfig.isReuseSurfaceTexture)
            textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, i: Int, i1: Int) {
                    if (textureView != null && textureView!!.surface != null) player?.setSurface(
                        textureView!!.surface
                    )
                }

                override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, i: Int, i1: Int) {}
                override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                    return false
                }

                override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {}
            }
            val params = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
            )
            videoContainer.addView(textureView, 1, params)
        }
    }

    /**
     * The new controller is first detached from any parent and reset, so adding it again does not
     * give it two parents. A different previous controller is detached and reset as well. The new
     * one is then added on top of the container and attached to this view.
     */
    fun setMediaController(controller: MediaController) {
        val controllerParent = controller.controllerView.parent
        if (controllerParent != null && controllerParent is ViewGroup) {
            controllerParent.removeView(controller.controllerView)
            controller.reset()
        }
        val prev = mediaController
        if (prev != null && prev != controller) {
            val parent = prev.controllerView.parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(prev.controllerView)
                prev.reset()
            }
        }
        val params = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        videoContainer.addView(controller.controllerView, params)
        mediaController = controller
        controller.attachTo(this)
    }

    fun getMediaController(): MediaController? {
        return mediaController
    }

    /**
     * INVISIBLE rather than GONE, so the controller keeps its place in layout.
     */
    fun setMediaControllerViewVisible(visible: Boolean) {
        if (mediaController != null) {
            val view = mediaController!!.controllerView
            view?.visibility = if (visible) VISIBLE else INVISIBLE
        }
    }

    /**
     * Every message counts as handled. The start timeout acts only if the state is still
     * preparing. The full-screen message applies the full-screen UI and saves the brightness
     * before raising it. The exit message restores the brightness and the system UI visibility
     * saved in enterFullScreen. Both are skipped when no activity is found.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg?.what) {
            MSG_CHECK_START_TIMEOUT -> if (playState == STATE_PREPARING) {
                startPending = true
                for (listener in firstFrameListeners) {
                    listener.onStartPending()
                }
            }
            MSG_SET_FULL_SCREEN -> {
                val context = context ?: return true
                ActivityUtils.setFullScreenUi(context)
                val activity = findActivity(context) ?: return true
                savedWindowBrightness = WindowHelper.getBrightness(activity.window.attributes)
                WindowHelper.setBrightness(activity.window, WindowHelper.FULL_BRIGHTNESS)
            }
            MSG_SET_EXIT_FULL_SCREEN -> {
                val context = context ?: return true
                val activity = findActivity(context) ?: return true
                WindowHelper.setBrightness(activity.window, savedWindowBrightness)
                val decorView = activity.window.decorView
                decorView.systemUiVisibility = savedSystemUiVisibility
            }
            // The 5 s timer fires only if buffering has not ended in the meantime.
            MSG_SET_BUFFERING -> if (buffering) {
                updateBufferingState()
            }
        }
        return true
    }

    fun getVideoDisplayView(): View? {
        return if (surfaceView != null) surfaceView else textureView
    }

    private val isPlayerActive: Boolean
        /**
         * True only for prepared, playing and paused; the other states count as not active.
         */
        private get() = player != null && playState != STATE_ERROR && playState != STATE_IDLE && playState != STATE_PREPARING && playState != STATE_COMPLETED

    //-------------------------------  IPlayer回调  -------------------------------
    override fun onPlaybackStateChanged(status: Int) {
        // Player status 1 sets playing and 2 sets paused; any other value leaves the state
        // unchanged.
        when (status) {
            1 -> playState = STATE_PLAYING
            2 -> playState = STATE_PAUSED
        }
    }

    /**
     * Status 1 ends buffering and reports playback state 4. Status 2 starts buffering, reports 3,
     * raises bufferCount and counts toward a stall unless a seek came just before. For example,
     * six buffering starts with no seeks give one onStall, and then the count starts again.
     */
    override fun onLoadStateChanged(status: Int) {
        when (status) {
            1 -> {
                buffering = false
                for (listener in playbackListeners) {
                    listener.onPlaybackState(4)
                }
            }
            2 -> {
                buffering = true
                for (listener in playbackListeners) {
                    listener.onPlaybackState(3)
                }
                bufferCount++
                if (bufferingCheckEnabled) {
                    stallCounter++
                    if (stallCounter >= 6) {
                        updateBufferingState()
                        stallCounter = 0
                    }
                } else {
                    bufferingCheckEnabled = true
                }
            }
            else -> {
            }
        }
    }

    /**
     * Only logged; layout follows aspectRatio, not the reported size.
     */
    override fun onVideoSizeChanged(width: Int, height: Int) {
        Log.d("VideoPlayer", "onVideoSizeChanged width = $width height = $height")
    }

    override fun onSeekCompletion(success: Boolean) {
        for (listener in progressListeners) {
            listener.onSeekComplete(success)
        }
    }

    override fun onPrepared() {
        // An already paused state is not overwritten by a late prepared callback.
        if (playState == STATE_PAUSED) {
            return
        }
        playState = STATE_PREPARED
    }

    /**
     * renderDuration is visible to the event listener only during its onRenderStart call. Then the
     * cover is hidden, playback state 2 is reported, a pause requested during preparation is
     * applied, and a prepared state moves to playing.
     */
    override fun onRenderStart() {
        renderDuration = System.currentTimeMillis() - startTime
        playerEventListener?.onRenderStart()
        renderDuration = 0
        startTime = System.currentTimeMillis()
        coverImageView?.visibility = GONE
        for (listener in playbackListeners) {
            listener.onPlaybackState(2)
        }
        if (targetPlayState == STATE_PAUSED) {
            pause()
        }
        if (playState == STATE_PREPARED) {
            playState = STATE_PLAYING
        }
    }

    override fun onBufferUpdate(percent: Int) {
        for (listener in bufferUpdateListeners) {
            listener.onBufferUpdate(percent)
        }
    }

    /**
     * Clearing saved progress makes the next open start from 0; the completed state also makes
     * saveProgress skip the cache writes.
     */
    override fun onCompletion() {
        clearSavedProgress()
        playState = STATE_COMPLETED
        targetPlayState = STATE_COMPLETED
        backgroundView.keepScreenOn = false
    }

    /**
     * Only the error code reaches the listeners; internalCode and description are not passed on.
     */
    override fun onError(error: Int, internalCode: Int, description: String) {
        playState = STATE_ERROR
        targetPlayState = STATE_ERROR
        errorListener?.onError(error)
        playerEventListener?.onError(error)
    }

    override fun onInfo(infoType: Int) {
        // Only these info types go to the error and event listeners; every type, these included,
        // goes to the info listeners.
        if (infoType == 3 || infoType == 4 || infoType == 20 || infoType == 30 || infoType == 40 || infoType == 1000 || infoType == 1002
        ) {
            errorListener?.onInfo(infoType)
            playerEventListener?.onInfo(infoType)
        }
        for (listener in infoListeners) {
            listener.onInfo(infoType)
        }
    }

    //-------------------------------  播放事件回调方法  -------------------------------
    override fun isFullScreenSupported(): Boolean {
        // Full screen needs to be enabled in the config and the orientation must not be locked.
        return playerConfig.isFullScreenEnabled &&
                !playerConfig.isLockOrientation
    }

    override fun isLockFullScreen(): Boolean {
        return lockFullScreen
    }

    override val isFullScreen: Boolean
        get() = fullScreen

    /**
     * Does nothing without an activity or when already in full screen. Forces landscape unless the
     * orientation is locked, then moves the view.
     */
    override fun requestFullScreen() {
        val currentActivity = findActivity(context)
        if (currentActivity != null) {
            if (fullScreen) return
            if (!playerConfig.isLockOrientation) {
                currentActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                orientation = Configuration.ORIENTATION_LANDSCAPE
            }
            enterFullScreen()
        }
    }

    /**
     * The placeholder is inserted at the container's index with its original params before the
     * container is removed, so the siblings keep their positions. The container fills
     * android.R.id.content on a black background. The system UI visibility is saved for the exit,
     * and the full-screen UI is applied by the handler 300 ms later. Listeners get 1.
     */
    override fun enterFullScreen() {
        val currentActivity = findActivity(context)
        if (currentActivity != null) {
            if (fullScreen) return
            fullScreen = true
            val index = indexOfChild(videoContainer)
            val oriLayoutParams = videoContainer.layoutParams
            addView(placeholderSpace, index, oriLayoutParams)
            removeView(videoContainer)
            val contentView = currentActivity.findViewById<View>(android.R.id.content) as ViewGroup
            contentView.addView(videoContainer, LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
            videoContainer.setBackgroundColor(Color.BLACK)
            savedSystemUiVisibility = currentActivity.window.decorView.systemUiVisibility
            handler.sendEmptyMessageDelayed(MSG_SET_FULL_SCREEN, 300)
            for (listener in fullScreenListeners) {
                listener.onFullScreen(1)
            }
        }
    }

    /**
     * Forces portrait even when the config locks the orientation; the layout is restored only when
     * an activity is found.
     */
    override fun exitFullScreen() {
        val currentActivity = findActivity(context)
        if (currentActivity != null) {
            if (!fullScreen) return
            currentActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            orientation = Configuration.ORIENTATION_PORTRAIT
            restoreWindowLayout()
        }
    }

    /**
     * Removing the pending full-screen message stops an exit within 300 ms from applying
     * full-screen UI after the restore. The container is taken off the content view (and any other
     * parent) and put back at the placeholder's index, which pushes the placeholder one slot down
     * before it is removed. It returns with match-parent params, not the params it had before.
     * Listeners get 2.
     */
    override fun restoreWindowLayout() {
        if (!fullScreen) return
        val currentActivity = findActivity(context)
        if (currentActivity != null) {
            handler.removeMessages(MSG_SET_FULL_SCREEN)
            handler.sendEmptyMessage(MSG_SET_EXIT_FULL_SCREEN)
            if (!playerConfig.isFullScreenEnabled) audioFocusHelper.abandonFocus()
            val contentView = currentActivity.findViewById<View>(android.R.id.content) as ViewGroup
            contentView.removeView(videoContainer)
            val parentVideo = videoContainer.parent as? ViewGroup
            parentVideo?.removeView(videoContainer)
            val params = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            val index = indexOfChild(placeholderSpace)
            addView(videoContainer, index, params)
            removeView(placeholderSpace)
            requestFocus()
            videoContainer.setBackgroundColor(Color.TRANSPARENT)
            fullScreen = false
            for (listener in fullScreenListeners) {
                listener.onFullScreen(2)
            }
        }
    }

    //-------------------------------  公共语句块  -------------------------------
    fun setScaleModeAndRatio(mode: Int, ratio: Float) {
        // Only the cover is asked to lay out again; the container picks up the new values on its
        // next measure pass.
        scaleMode = mode
        aspectRatio = ratio
        coverImageView?.requestLayout()
    }

    /**
     * Overridden so that any change to this view's scale recomputes the child scales in
     * applyScale.
     */
    override fun setScaleX(scaleX: Float) {
        super.setScaleX(scaleX)
        applyScale()
    }

    override fun setScaleY(scaleY: Float) {
        super.setScaleY(scaleY)
        applyScale()
    }

    /**
     * Fits the scaled size to the aspect ratio, then scales the render views and cover from the
     * measured size. For example, 1000x600 at scale 1 with ratio 16/9 in aspect-fit mode: 600*1.78
     * exceeds 1000, so the height becomes 562, and a measured 1000x562 gives child scales of 1.
     */
    private fun applyScale() {
        var targetWidth = (width * scaleX).toInt()
        var targetHeight = (height * scaleY).toInt()
        if (aspectRatio > 0) {
            val currentScaleMode = scaleMode
            when (currentScaleMode) {
                SCALE_MODE_ASPECT_FIT -> {
                    if (targetWidth / aspectRatio > targetHeight) {
                        targetWidth = (targetHeight * aspectRatio).toInt()
                    } else if (targetHeight * aspectRatio > targetWidth) {
                        targetHeight = (targetWidth / aspectRatio).toInt()
                    }
                }
                SCALE_MODE_MATCH_WIDTH -> targetHeight = (targetWidth / aspectRatio).toInt()
                SCALE_MODE_MATCH_HEIGHT -> targetWidth = (targetHeight * aspectRatio).toInt()
            }
        }
        if (measuredVideoWidth != 0 && measuredVideoHeight != 0) {
            // The right-hand scaleX is this view's own scale; dividing by it keeps the child scale
            // from compounding with the parent's scale. For example, a parent scale of 2 with
            // width 1000 gives 2000/1000/2 = 1.
            val scaleX = targetWidth.toFloat() / measuredVideoWidth / scaleX
            val scaleY = targetHeight.toFloat() / measuredVideoHeight / scaleY
            val views: Array<View?> = arrayOf(textureView, surfaceView, coverImageView)
            for (scaledView in views) {
                if (scaledView != null) {
                    scaledView.scaleX = scaleX
                    scaledView.scaleY = scaleY
                }
            }
        }
    }

    //-------------------------------  监听器  -------------------------------
    override fun setOnClickListener(l: OnClickListener?) {
        // Clicks go to the cover image only, not to this layout; once the cover is GONE after the
        // first frame, it gets no clicks.
        coverImageView?.setOnClickListener(l)
    }

    override fun addPlayStateListener(listener: PlayStateListener) {
        playStateListeners.add(listener)
    }

    override fun removePlayStateListener(listener: PlayStateListener) {
        playStateListeners.remove(listener)
    }

    override fun addFullScreenListener(listener: FullScreenListener) {
        fullScreenListeners.add(listener)
    }

    override fun removeFullScreenListener(listener: FullScreenListener) {
        fullScreenListeners.remove(listener)
    }

    override fun addPlaybackListener(listener: PlaybackListener) {
        playbackListeners.add(listener)
    }

    override fun removePlaybackListener(listener: PlaybackListener) {
        playbackListeners.remove(listener)
    }

    override fun addProgressListener(listenerOpponent: ProgressListener) {
        progressListeners.add(listenerOpponent)
    }

    override fun removeProgressListener(listenerOpponent: ProgressListener) {
        progressListeners.remove(listenerOpponent)
    }

    override fun addFirstFrameListener(listener: FirstFrameListener) {
        firstFrameListeners.add(listener)
    }

    override fun removeFirstFrameListener(listener: FirstFrameListener) {
        firstFrameListeners.remove(listener)
    }

    override fun addInfoListener(listener: InfoListener) {
        infoListeners.add(listener)
    }

    override fun removeInfoListener(listener: InfoListener) {
        infoListeners.remove(listener)
    }

    override fun addMuteListener(listener: MuteListener) {
        muteListeners.add(listener)
    }

    override fun removeMuteListener(listener: MuteListener) {
        muteListeners.remove(listener)
    }

    override fun addBufferUpdateListener(listener: BufferUpdateListener) {
        bufferUpdateListeners.add(listener)
    }

    override fun removeBufferUpdateListener(listener: BufferUpdateListener) {
        bufferUpdateListeners.remove(listener)
    }

    override fun removeVideoListener(videoListener: VideoListener) {
        videoListeners.remove(videoListener)
    }

    override fun addVideoListener(videoListener: VideoListener) {
        videoListeners.add(videoListener)
    }

    override fun addStallListener(listener: StallListener) {
        stallListeners.add(listener)
    }

    override fun removeStallListener(listener: StallListener) {
        stallListeners.remove(listener)
    }

    override fun addPrepareListener(listener: PrepareListener) {
        prepareListeners.add(listener)
    }

    override fun removePrepareListener(listener: PrepareListener) {
        prepareListeners.remove(listener)
    }

    /**
     * An activity set through setActivity wins over the one looked up from the context.
     */
    fun findActivity(context: Context): Activity? {
        if (activity != null) {
            return activity
        }
        return ActivityUtils.findActivity(context)
    }

    /**
     * Only a texture view can supply a frame; this is null when a surface view is used or no
     * render view exists.
     */
    override val currentFrame: Bitmap?
        get() = if (textureView != null) {
            textureView!!.bitmap
        } else null

    /**
     * Loss of audio focus is ignored; playback is not paused here.
     */
    override fun onAudioFocusLoss() {}

    /**
     * Inner, so that it reads the outer view's scale mode, ratio, full-screen flag and child views
     * while measuring.
     */
    inner class VideoContainer(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr) {
        /**
         * Without an aspect ratio this measures like a plain FrameLayout. With one, it picks a
         * size for the mode, writes that size into the children's layout params, records it for
         * applyScale and then measures. For example, width EXACTLY 1080 and height AT_MOST 1920 at
         * 16/9 in aspect-fit mode gives a height of 607 and children of 1080x607.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var widthMeasureSpec = widthMeasureSpec
            var heightMeasureSpec = heightMeasureSpec
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            var widthSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            var heightSize = MeasureSpec.getSize(heightMeasureSpec)
            var scaleMode = scaleMode
            if (isFullScreen) scaleMode = fullScreenScaleMode
            if (aspectRatio <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            } else {
                val ratio = aspectRatio
                when (scaleMode) {
                    // Aspect fit: if only the width is exact, the height comes from the width; if
                    // only the height is exact, the width comes from the height; otherwise the
                    // size shrinks to fit inside both bounds.
                    SCALE_MODE_ASPECT_FIT -> if (widthMode != MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
                        if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
                            widthSize = (ratio * heightSize).toInt()
                        } else {
                            if (widthSize / ratio > heightSize) {
                                widthSize = (heightSize * ratio).toInt()
                            } else if (heightSize * ratio > widthSize) {
                                heightSize = (widthSize / ratio).toInt()
                            }
                        }
                    } else {
                        heightSize = (widthSize / ratio).toInt()
                    }
                    // Match width: an exact width sets the height. Otherwise the side that
                    // overflows the ratio is reduced.
                    SCALE_MODE_MATCH_WIDTH -> if (widthMode != MeasureSpec.EXACTLY) {
                        if (ratio * heightSize < widthSize) {
                            widthSize = (ratio * heightSize).toInt()
                        } else {
                            heightSize = (widthSize / ratio).toInt()
                        }
                    } else {
                        heightSize = (widthSize / ratio).toInt()
                    }
                    // Match height: the width comes from the height, unless the height is not
                    // exact and the width-derived height is smaller.
                    SCALE_MODE_MATCH_HEIGHT -> if (heightMode != MeasureSpec.EXACTLY && widthSize / ratio < heightSize) {
                        heightSize = (widthSize / ratio).toInt()
                    } else {
                        widthSize = (heightSize * ratio).toInt()
                    }
                }
                // When both sides are exact, the background and controller simply fill the
                // container. Otherwise they take the computed size, and each non-exact spec is
                // rebuilt with the computed size while keeping its mode.
                if (heightMode == MeasureSpec.EXACTLY && widthMode == MeasureSpec.EXACTLY) {
                    for (view in arrayOf<View?>(
                        backgroundView,
                        mediaController?.controllerView
                    )) {
                        if (view != null) {
                            view.layoutParams.width = LayoutParams.MATCH_PARENT
                            view.layoutParams.height = LayoutParams.MATCH_PARENT
                        }
                    }
                } else {
                    if (heightMode != MeasureSpec.EXACTLY) {
                        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode)
                    }
                    if (widthMode != MeasureSpec.EXACTLY) {
                        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode)
                    }
                    for (view in arrayOf<View?>(
                        backgroundView,
                        mediaController?.controllerView
                    )) {
                        if (view != null) {
                            view.layoutParams.width = widthSize
                            view.layoutParams.height = heightSize
                        }
                    }
                }
                Log.i(TAG, "$widthSize $heightSize")
                for (scaledView in arrayOf<View?>(
                    textureView,
                    surfaceView,
                    coverImageView
                )) {
                    if (scaledView != null) {
                        scaledView.layoutParams.width = widthSize
                        scaledView.layoutParams.height = heightSize
                    }
                }
                // Stored for applyScale, which divides by these values.
                measuredVideoWidth = widthSize
                measuredVideoHeight = heightSize
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    companion object {
        private val TAG = SupVideoView::class.java.simpleName
        /**
         * What each handler message means: start timeout, apply full-screen UI, restore window,
         * buffering check.
         */
        private const val MSG_CHECK_START_TIMEOUT = 101
        private const val MSG_SET_FULL_SCREEN = 102
        private const val MSG_SET_EXIT_FULL_SCREEN = 103
        private const val MSG_SET_BUFFERING = 104

        /**
         * Play states; isPlayerActive counts prepared, playing and paused as active.
         */
        private const val STATE_ERROR = -1
        private const val STATE_IDLE = 0
        private const val STATE_PREPARING = 1
        private const val STATE_PREPARED = 2
        private const val STATE_PLAYING = 3
        private const val STATE_PAUSED = 4
        private const val STATE_COMPLETED = 5

        /**
         * Scale modes read by applyScale and VideoContainer.onMeasure; the default scaleMode of 0
         * matches none of them.
         */
        private const val SCALE_MODE_ASPECT_FIT = 1
        private const val SCALE_MODE_MATCH_WIDTH = 2
        private const val SCALE_MODE_MATCH_HEIGHT = 3
    }
}
