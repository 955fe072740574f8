/*
 * Drives one lazily created player for class video playback and turns its events into LiveData and
 * Rx subjects. Callers load a vid with setDataSource or setDefinition, which also publishes a
 * fresh TextureView whose surface is handed to the player once it becomes available.
 * setDataSourceWithIndex and setDataSourceWithOptionalIndex move the playhead with seek and pause
 * rules. Every player stream subscribed in createPlayer feeds shared state here: playingState, the
 * first-frame flag and the timing fields behind the monitor events. The vid in currentVid ties
 * these parts together, and switching it resets those timing fields.
 */
package com.edu.classroom.classvideo

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.EduLogger
import com.edu.classroom.base.player.PlayerApi
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.base.player.PlayerImpl
import com.edu.classroom.base.player.VideoDataSource
import com.edu.classroom.base.player.VideoStateException
import com.edu.classroom.base.settings.ClassroomCoreSettings
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.classvideo.api.ClassVideoController
import com.edu.classroom.classvideo.api.ClassVideoLogger
import com.edu.classroom.monitor.VideoMonitor
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import kotlin.math.abs

/**
 * The injected VideoMonitor receives the log lines, the first-frame report, the play-duration
 * report and the play-fail report.
 */
class VideoHelperImpl @Inject constructor(@Named val logger: VideoMonitor) :
    ClassVideoController {

    var player: PlayerApi? = null

    /**
     * Position that onPlaybackStateChanged passes to handlePause when a pending pause-seek is
     * served on playback state 1.
     */
    private var pausePosition: Int? = null

    /**
     * Read and cleared only in onPlaybackStateChanged; while false, state 1 triggers no deferred
     * pause.
     */
    private var pendingPauseSeek = false

    private var firstFrameShown = false
    /**
     * Set just after play() in setDefinition; both first-frame time and play duration are measured
     * from it, and the checks against 0 skip reporting before any play.
     */
    private var startTimeMillis = 0L
    /**
     * Sum of the gaps between playback state 2 and the next state 1, subtracted from the reported
     * play duration.
     */
    private var pausedDuration = 0L
    /**
     * Time of the last playback state 2 (or pause call), or 0 when no gap is being timed.
     */
    private var stateChangeTime = 0L
    /**
     * Becomes true on the first playback state 1, so a state 0 before any state 1 reports no
     * duration.
     */
    private var hasStarted = false

    private val TAG = "VideoHelperImpl"

    /**
     * Margin near the end of the video, in the same units as the player positions, inside which
     * seeks are skipped or clamped.
     */
    private val seekThreshold = 1200

    private val textureLiveData = MutableLiveData<TextureView>()
    private val disposables: Lazy<CompositeDisposable> = lazy { CompositeDisposable() }
    private val loadingLiveData = MutableLiveData<Boolean>()
    val seekingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds SystemClock.elapsedRealtime() from the most recent seek issued by
     * setDataSourceWithIndex, or -1 before any.
     */
    private var lastSeekTime: Long = -1L
    private var currentVid: String = ""
    fun getTag(): String {
        return TAG
    }

    /**
     * Backed by loadingLiveData, which the observeReady and observeCompleted subscriptions in
     * createPlayer update.
     */
    override val playingState: MutableLiveData<Boolean>
        get() = loadingLiveData

    override val videoView: LiveData<TextureView>
        get() = textureLiveData

    /**
     * Reports player.getVolume(), the same value the seek and pause logic treats as the current
     * position, or 0 with no player.
     */
    override val currentPosition: Int
        get() = player?.getVolume() ?: 0

    /**
     * Loads a vid without playing it, creating the player first if needed; the TextureView is
     * published with postValue, so this may run off the main thread.
     */
    override fun setDataSource(vid: String) {
        logger.getLogger()?.info(
            "$TAG prepare: vid $vid currentPlayVid $currentVid" +
                    "  player $player"
        )
        if (player == null) {
            createPlayer()
        }
        // Runs before the source is set so that a new, non-empty vid resets the timing fields
        // before the next playback.
        setCurrentVid(vid)
        player?.setPath(vid)
        player?.setDataSource(VideoDataSource(vid))
        textureLiveData.postValue(
            createTextureView(
                player as PlayerImpl,
                ClassroomConfig2.instance.context
            )
        )

    }

    /**
     * Pause entry point: it starts the paused-time clock and then applies the pause rules in
     * handlePause; vid is only logged.
     */
    override fun setDataSourceWithOptionalIndex(vid: String, position: Int?) {
        logger.getLogger()?.info(
            "$TAG pause: vid $vid " +
                    "currentPlayVid $currentVid" +
                    " position $position" +
                    " player $player"
        )
        stateChangeTime = System.currentTimeMillis()
        handlePause(position)
    }

    /**
     * Seeks only when no load is in progress and vid matches currentVid. For example, with
     * videoDuration 60000, a target of 12000 from 10000 is ignored (distance 2000), while a target
     * of 59500 from 10000 seeks to 58800.
     */
    override fun setDataSourceWithIndex(vid: String, position: Int) {

        logger.getLogger()?.info(
            "$TAG seekTo: vid $currentVid" +
                    "  player $player" +
                    " loadingValue ${playingState.value}"
        )
        // playingState true means the player is loading, so seeks are dropped until it posts
        // false.
        if (playingState.value == true) {
            return
        }
        if (!TextUtils.equals(vid, currentVid)) {
            return
        }
        player?.let { player ->
            val oldPosition = player.getVolume()
            val videoDuration = player.currentPosition
            val positionDistance = abs(oldPosition - position)
            logger.getLogger()?.info(
                "$TAG seekTo" +
                        " oldPosition $oldPosition " +
                        " positionDistance $positionDistance" +
                        " videoDuration $videoDuration"
            )

            // If both the target and the current position lie within seekThreshold of the end,
            // nothing moves; for example, 59500 and 59000 with duration 60000.
            if (videoDuration - position < seekThreshold && videoDuration - oldPosition < seekThreshold) {
                logger.getLogger()?.info("$TAG Seek from the $position in to last $seekThreshold. So don't seek.")
                return
            }

            // Differences of 3000 or less are treated as drift and left alone.
            if (positionDistance > 3000) {
                logger.getLogger()?.info("$TAG Distance big enough, $positionDistance > 3000, So seek.")
                lastSeekTime = SystemClock.elapsedRealtime()
                // Clamps the target to videoDuration minus seekThreshold so that a seek never
                // lands in the final margin.
                val realSeekPosition = if (position > videoDuration - seekThreshold) {
                    videoDuration - seekThreshold
                } else {
                    position
                }
                logger.getLogger()?.info("$TAG realSeekPosition $realSeekPosition")
                player.seekTo(realSeekPosition)
            }
        }

    }


    /**
     * Despite the name, this changes the playback speed by passing PlaybackParams to the player.
     */
    override fun setVolume(speed: Float) {
        logger.getLogger()?.info("$TAG setSpeed $speed")
        player?.let {
            val params = PlaybackParams()
            params.setSpeed(speed)
            it.setPlaybackParams(params)
        }
    }

    /**
     * Three cases: a null position only pauses; a position that differs from getVolume() pauses
     * and then seeks there; an equal position pauses unless duration2 is 2.
     */
    private fun handlePause(position: Int?) {
        logger.getLogger()?.info("$TAG" + " pausePosition $position")
        logger.getLogger()?.info("$TAG" + " player?.getPlayState() " + player?.duration2)
        val currentPosition = this@VideoHelperImpl.player?.getVolume()
        logger.getLogger()?.info("$TAG currentPosition $currentPosition")
        if (position == null) {
            logger.getLogger()?.info("$TAG position == null")
            player?.pause()
            return
        }

        // The seek result is subscribed for its errors only, and the subscription is kept in the
        // lazily created CompositeDisposable.
        if (currentPosition != position) {
            val videoDuration = player?.currentPosition ?: 0
            logger.getLogger()?.info(
                "$TAG" +
                        " pausePosition: position $position" +
                        "  currentPosition " + currentPosition +
                        " - videoDuration - " + videoDuration
            )
            player?.pause()
            val subscription = player?.seekTo(position)?.subscribe(Consumer<Boolean> { }

            ) { throwable ->
                logger.getLogger()?.error("$TAG pausePosition seek error", throwable)
            }
            subscription?.let {
                disposables.value.add(subscription)
            }
        } else {
            if (player?.duration2 != 2) {
                logger.getLogger()?.info("$TAG pausePosition: pause")
                player?.pause()
            }
        }
    }

    /**
     * Resets the playback stats when the vid changes, or when none was set, but only for a
     * non-empty new vid; currentVid is updated either way.
     */
    private fun setCurrentVid(vid: String) {
        if (TextUtils.isEmpty(currentVid) || currentVid != vid) {
            if (!TextUtils.isEmpty(vid)) {
                resetPlaybackStats()
            }
            currentVid = vid
        }
    }

    /**
     * Clears the per-video measurement state; startTimeMillis is kept and is overwritten by the
     * next setDefinition.
     */
    private fun resetPlaybackStats() {
        firstFrameShown = false
        pausedDuration = 0L
        stateChangeTime = 0L
        hasStarted = false
    }

    /**
     * Returns true when it loaded a source: either it replaced a different current vid or it
     * loaded into an empty one. For the same vid it only records it and returns false, leaving the
     * loaded source in place.
     */
    private fun handleSpecialCase(vid: String): Boolean {
        logger.getLogger()?.info("$TAG handleSpecialCase: vid $vid currentPlayVid $currentVid")
        // Switching vids stops the player and reuses it with the new source instead of creating
        // another one.
        if (!TextUtils.isEmpty(currentVid) && !TextUtils.equals(currentVid, vid)) {
            player?.stop()
            player?.setPath(vid)
            player?.setDataSource(VideoDataSource(vid))
            val newTextureView = createTextureView(
                player as PlayerImpl,
                ClassroomConfig2.instance.context
            )
            // Setting null first makes observers see the old view removed before the new one
            // arrives, and setValue requires the main thread, hence the post.
            Handler(Looper.getMainLooper()).post {
                textureLiveData.value = null
                textureLiveData.value = newTextureView
            }
            setCurrentVid(vid)
            return true
        } else if (TextUtils.isEmpty(currentVid)) {
            if (player == null) {
                createPlayer()
            }
            player?.setPath(vid)
            player?.setDataSource(VideoDataSource(vid))
            textureLiveData.postValue(
                createTextureView(
                    player as PlayerImpl,
                    ClassroomConfig2.instance.context
                )
            )
            setCurrentVid(vid)
            return true
        }
        setCurrentVid(vid)
        return false
    }


    /**
     * playInfoSubject carries first-frame successes and errors raised before the first frame;
     * errorPlayInfoSubject carries errors after it; logSubject carries milestone text with the
     * player.
     */
    val playInfoSubject: PublishSubject<PlayInfo> = PublishSubject.create()
    val errorPlayInfoSubject: PublishSubject<PlayInfo> = PublishSubject.create()
    val logSubject: PublishSubject<LogInfo> = PublishSubject.create()

    /**
     * Only stops playback; the player instance and its subscriptions stay, so a later
     * setDefinition can reuse them.
     */
    override fun release() {
        logger.getLogger()?.info("$TAG stop: currentPlayVid $currentVid  player $player")
        player?.stop()
    }

    /**
     * Builds the engine with fixed integer options, then picks a resolution from the core
     * settings.
     */
    private fun createEngine(): TTVideoEngine {
        val engine: TTVideoEngine = TTVideoEngine(ClassroomConfig2.instance.context, 0)
        engine.setIntOption(160, 1)
        engine.setIntOption(4, 0)
        engine.setIntOption(21, 1)
        if (ClassroomConfig2.instance.settings.renderOptionEnabled().invoke()) {
            engine.setIntOption(402, 1)
        }
        engine.setIntOption(509, 1)


        // Pick the resolution from the core player settings
        val classroomCoreSettings: ClassroomCoreSettings =
            CoreSettingsManager.getClassroomCoreSettings()
        // Default choice: SuperHigh on Lollipop or newer unless Standard is forced; older devices
        // always get Standard. When ttPlayerSettings() is null, the `== true` checks fail and
        // SuperHigh is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (classroomCoreSettings.ttPlayerSettings()?.forceStandardResolution() == true) {
                engine.configResolution(Resolution.Standard)
            } else {
                engine.configResolution(Resolution.SuperHigh)
            }
        } else {
            engine.configResolution(Resolution.Standard)
        }

        // With auto resolution enabled, the forced Standard setting still wins; otherwise Auto
        // replaces the default on Lollipop or newer only.
        if (classroomCoreSettings.ttPlayerSettings()?.enableAutoResolution() == true) {
            if (classroomCoreSettings.ttPlayerSettings()?.forceStandardResolution() == true) {
                engine.configResolution(Resolution.Standard)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    engine.configResolution(Resolution.Auto)
                }
            }
        }

        return engine
    }

    /**
     * Every subscription made here is handed to player.addDisposable, so its lifetime follows the
     * player and not this helper's disposables.
     */
    private fun createPlayer() {
        logger.getLogger()?.info("$TAG newPlayer")
        val engine: TTVideoEngine = createEngine()

        player = PlayerImpl(
            ClassVideoLogger as EduLogger,
            engine,
            "CLASSVIDEO"
        )
        logSubject.onNext(LogInfo("【Start to new player.】", player as PlayerImpl))
        // Errors from the prepare stream are only logged, and only when they are
        // VideoStateException or PlayerException.
        val prepareSubjectDisposable = player?.getPrepareSubject()?.subscribe(
            {
                logSubject.onNext(LogInfo("【Player Ready.】", player as PlayerImpl))
            },
            { t ->
                if (t is VideoStateException) {
                    logger.getLogger()?.info(
                        "$TAG Player Ready " +
                                "VideoStateException" + " " + t.errorState
                    )
                } else if (t is PlayerException) {
                    logger.getLogger()?.info(
                        "$TAG Player Ready " +
                                "PlayerException" + " " + t.what + " " + t.extra + " "
                    )
                }
            }
        )
        prepareSubjectDisposable?.let { player?.addDisposable(it) }
        // The completed event is handled as the first-frame signal: it clears the loading flag and
        // reports the first-frame time only after setDefinition has set startTimeMillis.
        val completedDisposable = player?.observeCompleted()?.subscribe(
            {
                logger.getLogger()?.info("$TAG 【First frame comes.】")
                playingState.postValue(false)
                // For example, play() at 10000 and this event at 10800 report a duration of 800
                // together with currentVid.
                if (startTimeMillis > 0) {
                    val duration = System.currentTimeMillis() - startTimeMillis

                    firstFrameShown = true

                    logger.firstFrameMonitorEvent(
                        0,
                        duration,
                        currentVid
                    )
                    playInfoSubject.onNext(
                        PlayInfo(
                            currentVid,
                            true,
                            duration,
                            0
                        )
                    )
                    logSubject.onNext(LogInfo("【First frame comes.】", player as PlayerImpl))
                }
            }
        )
        completedDisposable?.let { player?.addDisposable(completedDisposable) }
        val progressDisposable =
            player?.observeProgress()
                ?.subscribe(Consumer<Int> { timeInSeconds ->
                    logSubject.onNext(
                        LogInfo(
                            "【Player current playback state is $timeInSeconds】",
                            player as PlayerImpl
                        )
                    )
                    onPlaybackStateChanged(timeInSeconds)
                })
        progressDisposable?.let { player?.addDisposable(it) }
        // Each ready value is posted to playingState directly; true is what blocks
        // setDataSourceWithIndex.
        val readyDisposable =
            player?.observeReady()?.subscribe { ready ->
                logSubject.onNext(
                    LogInfo(
                        "【Player ${if (ready) {
                            "start"
                        } else {
                            "stop"
                        }} buffering】",
                        player as PlayerImpl
                    )
                )
                playingState.postValue(ready)
            }
        readyDisposable?.let { player?.addDisposable(it) }

        // Subscribed on a new thread and observed on the main thread; each emitted position is
        // only sent to logSubject.
        val positionDisposable =
            player?.waitForPosition(2000, TimeUnit.MILLISECONDS)
                ?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe {
                    logSubject.onNext(
                        LogInfo(
                            "【Player current position is $it】",
                            player as PlayerImpl
                        )
                    )
                }
        positionDisposable?.let {
            player?.addDisposable(it)
        }

        val bufferPercentDisposable = player?.observeBufferPercent()
            ?.subscribeOn(Schedulers.newThread())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { }
        bufferPercentDisposable?.let { player?.addDisposable(it) }

        // The failure goes to errorPlayInfoSubject or playInfoSubject depending on
        // firstFrameShown, and the stats reset afterwards so that the next play starts clean.
        val exceptionDisposable = player?.observeErrors()?.subscribe { t: PlayerException ->

            logger.playFailMonitorEvent(t.what, firstFrameShown, currentVid)
            if (firstFrameShown) {
                errorPlayInfoSubject.onNext(PlayInfo(currentVid, false, null, t.what))
            } else {
                playInfoSubject.onNext(PlayInfo(currentVid, false, null, t.what))
            }
            resetPlaybackStats()
        }
        exceptionDisposable?.let { player?.addDisposable(it) }

        val observeSeekDisposable = player?.observeSeek()?.subscribe {
            logger.getLogger()?.info("$TAG SeekState ${it.first}  ${it.second.toLong()}")
        }
        observeSeekDisposable?.let { player?.addDisposable(it) }

        // The player's first-frame stream posts true to seekingLiveData; nothing here posts false.
        val observeFirstFrameDisposable = player?.observeFirstFrame()?.subscribe {
            seekingLiveData.postValue(true)
        }
        observeFirstFrameDisposable?.let { player?.addDisposable(it) }
    }

    /**
     * Loads the vid if needed through handleSpecialCase and then plays; startTimeMillis is taken
     * after play() and is the base for both monitor durations.
     */
    override fun setDefinition(vid: String) {
        logger.getLogger()?.info(
            "$TAG start: vid $vid" +
                    " currentPlayVid $currentVid" +
                    "  player $player"
        )
        handleSpecialCase(vid)
        player?.play()
        startTimeMillis = System.currentTimeMillis()
    }

    /**
     * Tracks paused time from the state codes. For example, with start at 10000, state 2 at 20000,
     * state 1 at 25000 and state 0 at 40000, the reported duration is 40000 - 10000 - 5000 =
     * 25000.
     */
    private fun onPlaybackStateChanged(playbackState: Int) {
        logger.getLogger()?.info("$TAG onPlaybackStateChanged $playbackState positionOfPause $pausePosition")
        if (playbackState == 1 && pendingPauseSeek) {
            handlePause(pausePosition)
            pendingPauseSeek = false
        }

        // State 2 opens a gap, state 1 closes it into pausedDuration, state 3 drops an open gap,
        // and state 0 reports and resets.
        when (playbackState) {
            2 -> {
                stateChangeTime = System.currentTimeMillis()
            }
            0 -> {
                stateChangeTime = 0L
                // Reports nothing unless play was called and state 1 was seen, so a stop before
                // playback starts is ignored.
                if (startTimeMillis > 0 && hasStarted) {
                    val duration =
                        System.currentTimeMillis() - startTimeMillis - pausedDuration


                    logger.playDurationMonitorEvent(
                        duration,
                        currentVid
                    )
                    resetPlaybackStats()
                }
            }
            3 -> {
                stateChangeTime = 0L
            }
            // Only gaps opened by state 2 or by a pause call are counted, and a gap counts once
            // because stateChangeTime returns to 0.
            1 -> {
                if (stateChangeTime > 0) {
                    pausedDuration += (System.currentTimeMillis() - stateChangeTime)
                    stateChangeTime = 0L
                }
                hasStarted = true
            }
        }
    }

    /**
     * Each call makes a new view; its listener gives the player a Surface when the texture becomes
     * available and releases that Surface when the texture is destroyed.
     */
    private fun createTextureView(playerApi: PlayerApi, context: Context): TextureView {
        val textureView = TextureView(context)
        val createdAt = System.currentTimeMillis()
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            private var currentSurface: Surface? = null

            override fun onSurfaceTextureAvailable(
                surfaceTexture: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                logger.getLogger()?.info(
                    "onSurfaceTextureAvailable " +
                            "$surfaceTexture  time : ${System.currentTimeMillis() - createdAt}"
                )
                // The Surface is kept in the listener so that onSurfaceTextureDestroyed can
                // release the one it created.
                val surface = Surface(surfaceTexture)
                currentSurface = surface
                playerApi.setSurface(surface)
            }

            override fun onSurfaceTextureSizeChanged(
                surfaceTexture: SurfaceTexture,
                width: Int,
                height: Int
            ) {
            }

            // Returning true lets the TextureView release the SurfaceTexture itself once this
            // callback finishes.
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                currentSurface?.release()
                currentSurface = null
                return true
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {

            }
        }
        return textureView
    }
}
