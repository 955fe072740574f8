/*
 * Wraps a TTVideoEngine behind PlayerApi: it sets engine options from the classroom core settings
 * when built, then turns the engine's listener callbacks into RxJava subjects that callers
 * observe. Preparation runs through the completable getter, which calls engine.prepare() and
 * returns a CompletableSubject. onPrepared completes that subject, and onError or
 * onVideoStatusException fails it. seekTo is guarded by the preparing and seeking flags and
 * reports through onSeekFinished once the engine's seek callback fires. play, pause and stop keep
 * a state value and a start/expiration time pair, and play uses that pair to decide whether to set
 * the video ID again before starting.
 */
package com.edu.classroom.base.player

import android.text.TextUtils
import android.view.Surface
import com.edu.classroom.base.log.EduLogger
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.playback.player.ScalingMode
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.DataSource
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineListener
import com.ss.ttvideoengine.utils.Error
import com.ss.ttvideoengine.utils.TTVideoEngineLog
import com.ss.ttvideoengine.utils.TimeService
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayerImpl(private val logger: EduLogger, private val engine: TTVideoEngine, private val tag: String = "") :
    PlayerApi {

    companion object {
    }

    /**
     * This is a var because the completable getter swaps in a new subject once the old one has
     * completed or failed, so getPrepareSubject returns whichever instance is current when it is
     * called.
     */
    private var preparedSubject: CompletableSubject = CompletableSubject.create()

    private val errorSubject: PublishSubject<PlayerException> = PublishSubject.create()
    private val completionSubject = PublishSubject.create<Boolean>()

    /**
     * Each pair is (success, position) as passed to seekTo, and the log in onSeekFinished labels
     * the position msec. A late subscriber gets the most recent pair.
     */
    private val seekPositionSubject: BehaviorSubject<Pair<Boolean, Long>> = BehaviorSubject.create()
    /**
     * Holds the latest seek result, and seekTo returns it even when no new seek starts, so a
     * subscriber may receive an earlier seek's result at once.
     */
    private val seekSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Cached by waitForPosition, so the delay and unit from the first call fix the interval for
     * every later caller.
     */
    private var positionObservable: Observable<Int>? = null

    /**
     * Starts at 0 so observeProgress subscribers get a value before the engine reports any
     * playback state.
     */
    private val playbackStateSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)
    private val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val bufferingSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    private val renderStartSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    private val disposables = CompositeDisposable()

    /**
     * Set by the completable getter and cleared by clearPreparing or onError. While it is true,
     * seekTo starts no seek and the getter does not prepare again.
     */
    private var preparing = false

    private var engineListener: PlayerEventListener? = null

    /**
     * Written by seekTo, onSeekFinished and setSeeking. Volatile makes each write visible to reads
     * on other threads.
     */
    @Volatile
    private var seeking = false

    /**
     * A value of 0 means play has not run since construction, stop or completion, and play uses it
     * to set the start time only once.
     */
    private var startTime: Long = 0
    /**
     * play adds startTime plus one hour, and onRenderStart adds engine.duration. For example, play
     * at 1,000,000 with this at 0 gives 4,600,000, and a render start with duration 120,000 then
     * makes it 4,720,000.
     */
    private var expirationTime: Long = 0
    private var vId: String = ""
    // 0 = stopped, 1 = playing, 2 = paused
    private var state = 0
    /**
     * Kept so that setSurface and release can release the surface last handed to the engine.
     */
    private var surface: Surface? = null

    /**
     * Only the first setting has an else branch that writes 0. When the other two settings are
     * off, their options are left as the engine has them.
     */
    init {
        val settings = CoreSettingsManager.getClassroomCoreSettings()
        if (settings.ttPlayerSettings()?.enableOption312() == true) {
            engine.setIntOption(312, 1)
            TTVideoEngine.setIntValue(674, 1)
        } else {
            engine.setIntOption(312, 0)
            TTVideoEngine.setIntValue(674, 0)
        }

        if (settings.ttPlayerSettings()?.enableOption313() == true) {
            engine.setIntOption(313, 1)
        }
        if (settings.ttPlayerSettings()?.enableOptions17And33() == true) {
            engine.setIntOption(17, 1)
            engine.setIntOption(33, 1)
        }

        engine.setIntOption(707, 1)
        com.ss.ttvideoengine.TTVideoEngine.setTTDNSServerHost("dns-server.example")
        com.ss.ttvideoengine.TTVideoEngine.configBoeSuffix("test-gateway.example")
        TimeService.setForceUseLocalTime(false, "ntp.example")
        // Forwards the engine's global log lines to the logger at debug level.
        TTVideoEngineLog.setListener { message -> logEngineMessage(message) }

        engine.setTag(tag)
        engine.setListener(object : VideoEngineListener {
            override fun onBufferingUpdate(engine: TTVideoEngine?, percent: Int) {
                bufferingSubject.onNext(percent)
            }

            override fun onVideoSizeChanged(
                engine: TTVideoEngine?,
                width: Int,
                height: Int
            ) {
                // Falls back to this player's own engine when the callback passes null.
                engineListener?.onEngineStateChanged(engine ?: this@PlayerImpl.engine, width, height)
            }

            override fun onLoadStateChanged(engine: TTVideoEngine?, loadState: Int) {
                // Only load state 2 emits true, and every other state emits false, which is what
                // observeReady exposes.
                loadingSubject.onNext(loadState == 2)
            }

            override fun onPlaybackStateChanged(
                engine: TTVideoEngine?,
                playbackState: Int
            ) {
                logger.i("PlayerImpl-onPlaybackStateChanged:\t state = $playbackState")

                playbackStateSubject.onNext(playbackState)
            }

            override fun onCompletion(engine: TTVideoEngine?) {
                logger.i("PlayerImpl-onCompletion")
                // Resetting both values makes the next play record a fresh start time and
                // expiration.
                startTime = 0
                expirationTime = 0
                completionSubject.onNext(true)
            }

            override fun onVideoStatusException(status: Int) {
                logger.i(
                    "PlayerImpl-onVideoStatusException:\t " +
                        status
                )
                // Unlike onError, this fails the current prepare subject whether or not a prepare
                // is in progress.
                preparedSubject.onError(
                    VideoStateException(
                        status
                    )
                )
            }

            override fun onError(error: Error?) {
                logger.e("PlayerImpl-Error:\t code = ${error?.code}, des = ${error?.description}")
                // A null error produces no exception, so neither subject emits, yet the preparing
                // flag is still cleared below.
                val playerException = if (error == null) {
                    null
                } else {
                    // 需要区分是准备时的异常还是异常，使用两种来触发
                    PlayerException(error.code, error.internalCode, error.description)
                }
                // The prepare subject fails only during a prepare, and errors that come later
                // reach observers only through errorSubject.
                if (preparing) {
                    playerException?.apply {
                        preparedSubject.onError(this)
                    }
                }
                playerException?.apply { errorSubject.onNext(this) }

                // Clearing the flag lets the next completable read start a new prepare and lets
                // seekTo run again.
                setPreparing(false)
            }

            override fun onStreamChanged(engine: TTVideoEngine?, type: Int) {
            }

            override fun onPrepare(engine: TTVideoEngine?) {
                logger.i("PlayerImpl-onPrepare:\t Started to prepare.")
            }

            override fun onPrepared(engine: TTVideoEngine?) {
                logger.i(
                    "PlayerImpl-onPrepared:\t Prepare finish. Duration = ${
                        this@PlayerImpl.engine.duration
                    } resoulation ${this@PlayerImpl.engine.currentResolution}"
                )
                preparedSubject.onComplete()
                if (state == 1) {
                }
            }

            override fun onRenderStart(videoEngine: TTVideoEngine?) {
                logger.i(
                    "PlayerImpl-onRenderStart:\t First frame come. player.duration ${engine.duration}"
                )
                // Each render start extends the expiration by the engine's duration, so it grows
                // with every first frame until stop or completion resets it.
                expirationTime += engine.duration
                logger.i("PlayerImpl-onRenderStart:\t expirationTime $expirationTime")
                renderStartSubject.onNext(true)
            }
        })
    }

    override fun getPrepareSubject(): CompletableSubject {
        return preparedSubject
    }

    override fun isReleased(): Boolean {
        // Reports engine.isDashSource.
        return engine.isDashSource
    }

    override fun setPath(vId: String) {
        this.vId = vId
        engine.setVideoID(vId)
    }

    override fun setDataSource(source: DataSource) {
        engine.setDataSource(source)
    }

    override fun setStreamType(pos: Int) {
        logger.i("PlayerImpl-set player last position: pos = $pos  vid : $vId")
        // The value goes to engine.setStartTime, so it sets where the next playback begins.
        engine.setStartTime(pos)
    }

    override fun setSurface(surface: Surface) {
        if (this.surface != null) {
            this.surface!!.release()
        }
        this.engine.setSurface(surface)
        this.surface = surface
    }

    override fun setMute(mute: Boolean) {
        engine.setIsMute(mute)
        logger.i("PlayerImpl-mute: $mute")
    }

    override fun setPlaybackParams(speedParam: PlaybackParams) {
        engine.setPlaybackParams(speedParam)
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Returns engine.duration.
     */
    override val currentPosition: Int
        get() = engine.duration

    /**
     * Returns the engine's current playback time.
     */
    override fun getVolume(): Int {
        return engine.currentPlaybackTime
    }

    override fun getResolution(): Resolution {
        return engine.currentResolution
    }

    /**
     * Returns the engine's playback state code.
     */
    override val duration2: Int
        get() = engine.playbackState

    /**
     * Emits the engine's playback state codes, starting from 0.
     */
    override fun observeProgress(): Observable<Int> {
        return playbackStateSubject
    }

    override fun observeReady(): Observable<Boolean> {
        return loadingSubject
    }

    override fun observeBufferPercent(): Observable<Int> {
        return bufferingSubject
    }

    override fun observeErrors(): Observable<PlayerException> {
        return errorSubject
    }

    /**
     * Emits true on each render start (first frame).
     */
    override fun observeCompleted(): Observable<Boolean> {
        return renderStartSubject
    }

    override fun observeSeek(): Observable<Pair<Boolean, Long>> {
        return seekPositionSubject
    }

    /**
     * Emits true each time playback completes.
     */
    override fun observeFirstFrame(): Observable<Boolean> {
        return completionSubject
    }

    /**
     * Reading this property has side effects: each read made while no prepare is running calls
     * engine.prepare() again. A read made during a prepare returns the raw subject without the
     * clearing step.
     */
    override val completable: Completable get() {
        logger.i("PlayerImpl-prepareAsync preparing $preparing")
        if (preparing) {
            return preparedSubject
        }
        preparing = true
        // A subject that a former prepare finished would hand its result to this one at once.
        if (preparedSubject.hasComplete() || preparedSubject.hasThrowable()) {
            preparedSubject = CompletableSubject.create()
        }
        engine.prepare()

        // clearPreparing runs only when a subscriber to this returned chain sees completion, and
        // failures are handled by onError instead.
        return preparedSubject.doOnComplete {
            clearPreparing()
        }
    }

    override fun isPlaying(): Boolean {
        return engine.playbackState == TTVideoEngine.PLAYBACK_STATE_PLAYING
    }

    override fun play() {
        logger.i("PlayerImpl-play")
        // This branch runs on the first play after construction, stop or completion.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
            expirationTime += startTime + 3600_000
            logger.i("PlayerImpl-play startTime == 0")
        }
        logger.i("PlayerImpl-play vid $vId")
        // Once the current time passes expirationTime and a video ID is set, the ID is set on the
        // engine again. For example, with expiration 4,720,000, a play at 4,800,000 takes this
        // branch.
        if (System.currentTimeMillis() - expirationTime > 0 && !TextUtils.isEmpty(vId)) {
            engine.setVideoID(vId)
            logger.i("PlayerImpl-play Time expiration")
        }
        state = 1
        engine.play()
    }

    override fun pause() {
        logger.i("PlayerImpl-pause")
        state = 2
        engine.pause()
    }

    override fun stop() {
        logger.i("PlayerImpl-stop")
        state = 0
        engine.stop()
        startTime = 0
        expirationTime = 0
    }

    override fun release() {
        logger.i("PlayerImpl-release")
        // Engine release runs on the Default dispatcher so the caller does not wait, while the
        // surface and disposables are released right away.
        CoroutineScope(Dispatchers.Default).launch {
            engine.releaseAsync()
        }
        surface?.release()
        clearDisposables()
    }

    private fun clearPreparing() {
        preparing = false
    }

    /**
     * Maps the modes to option 4 as follows: ASPECT_FIT becomes 0, FILL becomes 1 and ASPECT_FILL
     * becomes 2.
     */
    fun setScalingMode(mode: ScalingMode) {
        when (mode) {
            ScalingMode.FILL -> {
                engine.setIntOption(4, 1)
            }
            ScalingMode.ASPECT_FILL -> {
                engine.setIntOption(4, 2)
            }
            ScalingMode.ASPECT_FIT -> {
                engine.setIntOption(4, 0)
            }
        }
    }

    override fun setLooping(looping: Boolean) {
        engine.setIntOption(100, if (looping) 1 else 0)
    }

    fun isSeeking(): Boolean {
        return seeking
    }

    fun getLogger(): EduLogger = logger

    fun getEngine(): TTVideoEngine = engine

    fun setResolution(resolution: ClassRoomResolution) {
        val res = when (resolution) {
            ClassRoomResolution.Standard -> Resolution.Standard
            ClassRoomResolution.High -> Resolution.High
            ClassRoomResolution.SuperHigh -> Resolution.SuperHigh
            ClassRoomResolution.ExtremelyHigh -> Resolution.ExtremelyHigh
            ClassRoomResolution.FourK -> Resolution.FourK
        }
        engine.configResolution(res)
    }

    fun setEngineListener(videoEngineListener: PlayerEventListener) {
        engineListener = videoEngineListener
    }

    fun setSeeking(seeked: Boolean) {
        seeking = seeked
    }

    private fun setPreparing(prepared: Boolean) {
        preparing = prepared
    }

    /**
     * Zero counts as valid, and only negative positions are dropped.
     */
    private fun isValidPosition(it: Int) = it >= 0

    private fun logEngineMessage(message: String?) {
        logger.d("TTVideoEngineLog $message")
    }

    /**
     * The interval tick is ignored, and ticks pass only while the engine is playing and no seek is
     * in flight.
     */
    private fun isPlayingAndNotSeeking(l: Long) = isPlaying() && !isSeeking()

    /**
     * Ignores the tick and reads the engine's current playback time.
     */
    private fun mapToPosition(l: Long) = engine.currentPlaybackTime

    fun clearDisposables() {
        disposables.clear()
    }

    override fun seekTo(position: Int, delayMs: Long): Observable<Boolean> {
        logger.i("player seek to $position" + " vid: $vId  preparing: $preparing  isSeeking : $seeking")

        // While preparing or already seeking, no seek is started, and the caller gets seekSubject,
        // which replays the last result.
        if (!preparing && !seeking) {
            seeking = true
            engine.seekTo(position) {
                onSeekFinished(position, it)
            }
        }

        return seekSubject
    }

    override fun waitForPosition(delayMs: Long, unit: TimeUnit): Observable<Int> {
        // Each tick is moved to the main thread, kept only while playing and not seeking, turned
        // into the playback time, and dropped when negative or equal to the previous value.
        return positionObservable ?: Observable.interval(delayMs, unit)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(::isPlayingAndNotSeeking)
            .map(::mapToPosition)
            .filter(::isValidPosition)
            .distinctUntilChanged()
            .also { positionObservable = it }
    }

    private fun onSeekFinished(position: Int, success: Boolean) {
        logger.i("PlayerImpl-player seek '" + (if (success) "success" else "fail") + "' msec " + position)
        // The position pair is emitted and seeking is cleared before seekSubject emits, so its
        // subscribers can already start a new seek.
        seekPositionSubject.onNext(Pair(success, position.toLong()))
        setSeeking(false)
        if (success) {
            seekSubject.onNext(true)
        } else {
            seekSubject.onNext(false)
        }
    }

}
