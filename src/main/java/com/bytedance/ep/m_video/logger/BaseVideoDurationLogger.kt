/*
 * Measures played and paused spans of a video and hands them to subclasses: played spans go to
 * uploadPlayDurationWithSpeed as end position minus start position, and paused spans go to
 * uploadPlayDuration as wall-clock milliseconds. The player callbacks, app foreground and
 * background switches and release mostly repeat one cycle: store the end position, upload the open
 * segment, then open a new segment at that same position. Pauses are bracketed by recordPauseStart
 * and recordPauseEnd. Speed, the background flag and the manual-command flag live in fields and go
 * out with each upload, and the constructor's listener registrations are undone in release.
 */
package com.bytedance.ep.m_video.logger

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video.entity.videoDuration
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video.event.ManualCommandParams
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.ActivityUtils.AppForegroundListener
import com.ss.android.videoshop.a.d
import com.ss.android.videoshop.api.h
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.context.VideoContext
import com.ss.ttvideoengine.Resolution
import java.util.HashMap
import kotlin.math.max

abstract class BaseVideoDurationLogger(
    val videoContext: VideoContext
) : h.a_2(),
    DefaultLifecycleObserver,
    AppForegroundListener {
    /**
     * Set only by observeLifecycle so that release can remove the observer; null means no
     * lifecycle was attached.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    /**
     * Bounds of the open played segment in player position units; uploadDuration sends
     * playEndPosition minus playStartPosition, e.g. 12000 - 5000 = 7000, and skips zero or
     * negative differences.
     */
    private var playStartPosition = 0L
    private var playEndPosition = 0L
    /**
     * Wall-clock times of the latest segment bounds, refreshed together with the positions and
     * exposed by getters; neither upload reads them.
     */
    private var playStartTimeStamp = System.currentTimeMillis()
    private var playEndTimeStamp = System.currentTimeMillis()
    /**
     * Pause span in wall-clock milliseconds, both initialised at construction; uploadPauseDuration
     * sends end minus start, e.g. 4500 - 1000 = 3500.
     */
    private var pauseStartTime = System.currentTimeMillis()
    private var pauseEndTime = System.currentTimeMillis()
    /**
     * Sent with every played segment, so it must still hold the old speed when a speed change
     * closes a segment.
     */
    private var playSpeed = 1f
    /**
     * Attached to each upload; the foreground and background handlers change it only after
     * uploading.
     */
    private var isInBackground = false
    /**
     * Sticky once a 208 event carries ManualCommandParams; cleared by each b() state callback.
     */
    private var hasManualCommand: Boolean = false
    /**
     * userSeeking is true between a 2100 event and the seek-complete callback, while seeking
     * decides whether that callback restarts at player.c() or player.d().
     */
    private var userSeeking = false
    private var seeking = false

    fun recordPauseStart() {
        pauseStartTime = System.currentTimeMillis()
    }

    /**
     * 从暂停到播放
     */
    fun recordPauseEnd() {
        pauseEndTime = System.currentTimeMillis()
    }

    /**
     * Passes this to ActivityUtils.addListener and videoContext.a; release passes it to
     * removeListener and videoContext.b.
     */
    init {
        ActivityUtils.addListener(this)
        videoContext.a(this)
    }

    /**
     * When videoContext.M() is true, closes and uploads the running pause; otherwise calls
     * videoContext.K() and then this class's d override, which uploads the open played segment and
     * starts a pause. Afterwards it detaches from the lifecycle, the video context and
     * ActivityUtils.
     */
    open fun release() {
        if (videoContext.M()) {
            recordPauseEnd()
            uploadPauseDuration(videoContext.J())
        } else {
            videoContext.K()
            d(videoContext.J(), videoContext.q() as? b_2)
        }
        lifecycleOwner?.lifecycle?.removeObserver(this)
        videoContext.b(this)
        ActivityUtils.removeListener(this)
    }

    /**
     * If playing, the segment so far is uploaded while isInBackground is still false, and a new
     * one opens at the same position; if not, the pause so far is uploaded and a new pause span
     * starts. Setting the flag only afterwards makes the next span count as background.
     */
    override fun onAppBackground() {
        val player = videoContext.J()
        val isPlaying = player?.e() ?: false
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->backgroundState.background changed to changed to background")
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->current playState.phase $isPlaying")
        if (isPlaying) {
            updatePlayEndTime(player?.d())
            uploadDuration(player)
            updatePlayStartTime(player?.d())
        } else {
            recordPauseEnd()
            uploadPauseDuration(player)
            recordPauseStart()
        }
        isInBackground = true
        reportBackgroundStatus(true)
    }

    /**
     * Mirror of onAppBackground: spans that ran in the background are uploaded while
     * isInBackground is still true, and only then is it cleared.
     */
    override fun onAppForeground() {
        val player = videoContext.J()
        val isPlaying = player?.e() ?: false
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->backgroundState.background changed to changed to foreground")
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->current playState.phase $isPlaying")
        if (isPlaying) {
            updatePlayEndTime(player?.d())
            uploadDuration(player)
            updatePlayStartTime(player?.d())
        } else {
            //后台放回来算pause
            recordPauseEnd()
            uploadPauseDuration(player)
            recordPauseStart()
        }
        isInBackground = false
        reportBackgroundStatus(false)
    }

    /**
     * Calling release here lets a lifecycle passed to observeLifecycle end the logging on destroy.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        release()
        super.onDestroy(owner)
    }

    /**
     * Only positive spans are sent, and the manual-command flag travels with the pause.
     */
    private fun uploadPauseDuration(
        player: o?
    ) {
        val uploadDuration = pauseEndTime - pauseStartTime
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->try uploadPauseDuration:$uploadDuration")
        if (uploadDuration > 0) {
            uploadPlayDuration(player, uploadDuration, isInBackground, hasManualCommand)
        }
    }

    abstract fun uploadPlayDuration(
        player: o?,
        duration: Long,
        isInBackground: Boolean,
        hasManualCommand: Boolean
    )

    abstract fun uploadPlayDurationWithSpeed(
        player: o?,
        duration: Long,
        isComplete: Boolean,
        isBackground: Boolean,
        speed: Float
    )

    fun observeLifecycle(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Only logs; it maps the state codes that b() receives to labels: 1 start to play, 2 pause to
     * play, 3 replay, 4 prepared to play, 5 preparing to play.
     */
    private fun logEnginePlayStart(type: Int) {
        val state = when (type) {
            1 -> "从起播到播放"
            2 -> "从暂停到播放"
            3 -> "重播"
            4 -> "prepared到播放"
            5 -> "preparing到播放"
            else -> "unknow"
        }
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->onEnginePlayStart case $state")
    }

    override fun a(
        player: o?,
        playConfig: b_2?,
        resolutionName: String?,
        autoSwitch: Boolean,
        byUser: Boolean
    ) {
        // Reports the player's resolution into the logger extra after super runs.
        super.a(player, playConfig, resolutionName, autoSwitch, byUser)
        reportResolution(player?.r())
    }

    override fun a(
        player: o?,
        playConfig: b_2?,
        event: d?
    ): Boolean {
        // Dispatches on the event's command code; the method always returns whatever super
        // returns.
        when (event?.a()) {
            217 -> {
                // The payload must be a Float; anything else falls back to 1f.
                val speed = event?.b() as? Float ?: 1f
                val isPlaying = player?.e() ?: false
                // The open segment is closed and uploaded before playSpeed changes, so time played
                // at the old speed is sent with the old speed.
                if (isPlaying) {
                    updatePlayEndTime(player?.d())
                    uploadDuration(player)
                    updatePlayStartTime(player?.d())
                }
                VideoPlayerLogger.logVerbose(
                    "VideoDurationLogger Duration -->speedControlState.selectedOption changed to  $speed"
                )
                VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->current playState.phase  $isPlaying")
                playSpeed = speed
                reportSpeed(speed)
            }
            208 -> {
                // Once true it stays true, even if later 208 events carry other payloads, until
                // b() clears it.
                if (!hasManualCommand) {
                    hasManualCommand = event?.b() is ManualCommandParams
                }
            }
            // ContextCommand reports this code, so posting one starts seek tracking.
            2100 -> {
                onSeekStart(player)
            }
            207 -> {
            }
        }
        return super.a(player, playConfig, event)
    }

    /**
     * If playing, freezes the segment end at the seek start; the seek-complete callback then
     * uploads up to that point, e.g. start 10000 and a seek from 25000 sends 15000.
     */
    private fun onSeekStart(player: o?) {
        userSeeking = true
        val isPlaying = player?.e() ?: false
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->seekingState.isUserSeeking changed to start")
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->current playState.phase $isPlaying")
        if (isPlaying) {
            updatePlayEndTime(player?.d())
        }
    }

    override fun b(player: o?, playConfig: b_2?, state: Int) {
        super.b(player, playConfig, state)
        // Only this current position is clamped at 0. State 1 keeps the stored playStartPosition,
        // which a(player, config) may have set to the engine's resume point; state 3 restarts at
        // 0, and any other state uses the current position.
        val currentPosition = max(player?.d() ?: 0, 0)
        when (state) {
            1 -> {
                updatePlayStartTime(
                    if (playStartPosition >= 0) playStartPosition.toInt() else currentPosition
                )
            }
            3 -> updatePlayStartTime(0)
            else -> updatePlayStartTime(currentPosition)
        }
        // State 2 also ends the pause that d() started and uploads it.
        if (state == 2) {
            recordPauseEnd()
            uploadPauseDuration(player)
        }
        // Cleared after the pause upload above, so that upload still carries the flag.
        hasManualCommand = false
        logEnginePlayStart(state)
    }

    /**
     * Copies speed, resolution and background status into the logger extra. When player.o() gives
     * a start below videoDuration - 1, it becomes playStartPosition, which state 1 of b() then
     * keeps. With a duration of 100000, a start of 30000 is used while 99999 is ignored.
     */
    override fun a(player: o?, playConfig: b_2?) {
        super.a(player, playConfig)
        playSpeed = player?.s()?.speed ?: 1f
        reportSpeed(playSpeed)
        reportResolution(player?.r())
        reportBackgroundStatus(isInBackground)
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->initState.phase changed to InitPhase.initialized")
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->_previousSpeedOption:${playSpeed}")
        // 续播时以引擎的起播位置作为开始位置
        val engineStartTime = player?.o()
        val duration = playConfig.videoDuration
        if (engineStartTime != null && engineStartTime < duration - 1) {
            playStartPosition = engineStartTime
            VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->continue play start at:$playStartPosition")
        }
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->onEngineInitPlay startPosition:$engineStartTime, duration:$duration")
    }

    /**
     * e() passes isComplete as true. Nothing is sent unless the difference is positive, so a
     * segment reopened at a position and closed again there produces no upload.
     */
    fun uploadDuration(
        player: o?,
        isComplete: Boolean = false
    ) {
        val duration = playEndPosition - playStartPosition
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->try uploadDuration:$duration")
        if (duration > 0) {
            uploadPlayDurationWithSpeed(
                player,
                duration,
                isComplete,
                isInBackground,
                playSpeed
            )
            VideoPlayerLogger.logVerbose(
                "VideoDurationLogger Duration -->uploadDuration " +
                    "duration:${duration} speed :${playSpeed} " +
                    " isBackground ${isInBackground}"
            )
        }
    }

    /**
     * Closes the segment at the current position, uploads it, reopens at that position and starts
     * the pause timer; b() with state 2 later ends the pause.
     */
    override fun d(player: o?, playConfig: b_2?) {
        super.d(player, playConfig)
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->playState.phase changed to pause")
        val time = player?.d()
        updatePlayEndTime(time)
        uploadDuration(player)
        updatePlayStartTime(time)
        recordPauseStart()
    }

    /**
     * Uploads only if still playing, using the end that onSeekStart stored; the new segment then
     * starts at player.c() when the position callback marked seeking, else at player.d().
     */
    override fun a(
        player: o?,
        config: b_2?,
        seekCompleted: Boolean
    ) {
        super.a(player, config, seekCompleted)
        val isPlaying = player?.e() ?: false
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->seekingState.isUserSeeking changed to completed")
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->current playState.phase $isPlaying")
        if (isPlaying) {
            uploadDuration(player)
        }
        updatePlayStartTime(if (seeking) player?.c() else player?.d())
        userSeeking = false
    }

    /**
     * Same two branches as release, but without videoContext.K() and without unregistering.
     */
    override fun l(player: o?, playConfig: b_2?) {
        super.l(player, playConfig)
        if (videoContext.M()) {
            VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->playState.phase changed to preRelease")
            recordPauseEnd()
            uploadPauseDuration(videoContext.J())
        } else {
            VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->playState.play changed to preRelease")
            val time = player?.d()
            updatePlayEndTime(time)
            uploadDuration(player)
            updatePlayStartTime(time)
            recordPauseStart()
        }
    }

    /**
     * seeking is reset on every call. If player or player.c() is null, the method returns with
     * seeking false; otherwise seeking turns true when position is at or past player.c().
     */
    override fun a(player: o?, playConfig: b_2?, position: Long) {
        super.a(player, playConfig, position)
        seeking = false
        if (position >= player?.c() ?: return){
            setSeeking(true)
        }
    }

    /**
     * Uploads with isComplete true, ending at player.c(). The next start is 0 when player.i() is
     * true, otherwise player.c(). If isSourceLoaded holds, updatePlayStartTime(0) forces 0 and
     * also refreshes the start timestamp.
     */
    override fun e(player: o?, playConfig: b_2?) {
        super.e(player, playConfig)
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->playState.phase changed to completed")
        updatePlayEndTime(player?.c())
        if (player != null && player.d() == 0) {
            playEndPosition = player.c().toLong()
        }
        uploadDuration(player, true)
        playStartPosition = if (player?.i() == true) 0L else (player?.c() ?: 0).toLong()
        if (isSourceLoaded(playConfig)) {
            updatePlayStartTime(0)
        }
    }

    /**
     * True only when playConfig, its s() and that result's j() are all non-null and j() is true.
     */
    private fun isSourceLoaded(playConfig: b_2?): Boolean {
        return playConfig?.s()?.j() == true
    }

    /**
     * A null position becomes 0 in both setters.
     */
    fun updatePlayStartTime(startTime: Int?) {
        playStartTimeStamp = System.currentTimeMillis()
        playStartPosition = (startTime ?: 0).toLong()
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->updatePlayStartTime:$playStartPosition _playStartTimeStamp:$playStartTimeStamp")
    }

    fun updatePlayEndTime(endTime: Int?) {
        playEndPosition = (endTime ?: 0).toLong()
        playEndTimeStamp = System.currentTimeMillis()
        VideoPlayerLogger.logVerbose("VideoDurationLogger Duration -->updatePlayEndTime:$playEndPosition _playEndTimeStamp:$playEndTimeStamp")
    }

    fun getPlayStartPosition(): Long {
        return playStartPosition
    }

    fun getPlayEndPosition(): Long {
        return playEndPosition
    }

    fun getPlayStartTimeStamp(): Long {
        return playStartTimeStamp
    }

    fun getPlayEndTimeStamp(): Long {
        return playEndTimeStamp
    }

    fun getIsInBackground(): Boolean {
        return isInBackground
    }

    fun getHasManualCommand(): Boolean {
        return hasManualCommand
    }

    fun getUserSeeking(): Boolean {
        return userSeeking
    }

    /**
     * Also reset and set by the position callback, and read when a seek completes.
     */
    fun setSeeking(seeking: Boolean) {
        this.seeking = seeking
    }

    /**
     * Each report writes into the logger extra map only when the map exists; speed is formatted
     * with two decimals, e.g. 1.5f becomes "1.50".
     */
    open fun reportSpeed(speed: Float) {
        val loggerExtra: HashMap<String, Any>? = videoContext.q().videoLoggerExtra
        if (loggerExtra != null) {
            val model = String.format("%.2f", speed)
            loggerExtra["rate"] = model
        }
    }

    open fun reportResolution(resolution: Resolution?) {
        val loggerExtra: HashMap<String, Any>? = videoContext.q().videoLoggerExtra
        if (loggerExtra != null) {
            val model = ResolutionSelector.getResolutionNumber(resolution)
            loggerExtra["resolution"] = model
        }
    }

    /**
     * status is "backstage" while in the background, otherwise "forestage".
     */
    open fun reportBackgroundStatus(background: Boolean) {
        val params = videoContext.q().videoLoggerExtra
        params?.let {
            params["status"] = if (background) "backstage" else "forestage"
        }
    }

    companion object
}
