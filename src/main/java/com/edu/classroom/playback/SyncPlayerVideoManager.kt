/*
 * Manages synchronized playback of one main (teacher) video and any number of time-aligned student
 * or extra videos, each played by its own player and shown through a TextureView. prepare caches
 * every video's info per uid and builds the teacher player, whose completable marks readiness;
 * getPlayerView and bindPlayer then create student players on demand. The teacher player's
 * progress ticks drive onProgressUpdate, which starts, resyncs, pauses or releases each student
 * player depending on whether the teacher's timeline falls inside that student's time window.
 * Teacher events are forwarded to registered PlayerListeners and to the VideoMonitor, and
 * releasePlayer tears everything down.
 */
package com.edu.classroom.playback

import android.content.Context
import android.graphics.SurfaceTexture
import android.text.TextUtils
import android.view.Surface
import android.view.TextureView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.player.ClassRoomResolution
import com.edu.classroom.base.player.PlayerApi
import com.edu.classroom.base.player.PlayerEventListener
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.base.player.PlayerImpl
import com.edu.classroom.base.player.VideoDataSource
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.monitor.VideoMonitor
import com.edu.classroom.playback.log.PlaybackLogger
import com.edu.classroom.playback.player.ScalingMode
import com.ss.ttm.player.PlaybackParams
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.TTVideoEngineLog
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * One instance per classroom scope; all state lives in the fields below and is mostly read and
 * written from main-thread callbacks, apart from the preloaded flag, which prepare checks under a
 * lock.
 */
@ClassroomScope
class SyncPlayerVideoManager @Inject constructor(
    private val context: Context,
    private val playStatusLogger: VideoMonitor
) : IPlaybackVideoProvider, SyncVideoManager {

    /**
     * Injected resume position: getLastPosition uses it instead of the requested start when it
     * lies in [1, duration).
     */
    @JvmField
    @Inject
    var savedPosition: Long = 0L

    /**
     * Slot of the main video; its info2.startTime is the timeline origin for every student window
     * check.
     */
    private var teacherSlot: PlaybackSession? = null
    /**
     * Set on each startPlayback; used as the base for first-frame latency and played-duration
     * reports.
     */
    private var lastResumeTime = 0L
    /**
     * Buffering time accumulated since the last reset; subtracted from the reported play duration
     * when playback stops.
     */
    private var bufferingDuration = 0L
    private var bufferStartTime = 0L
    /**
     * Set when state 1 arrives; a play duration is reported on stop only if this is true.
     */
    private var hasStarted = false
    /**
     * Until true, startOffset falls back to startPosition instead of asking the teacher player.
     */
    private var playerReady = false
    private var startPosition: Int = 0
    /**
     * Read without a lock on the fast path of prepare, so it is volatile for the double-checked
     * initialization there.
     */
    @Volatile
    private var preloaded = false
    /**
     * Teacher player readiness chain built by initTeacherVideo; null until the first
     * initialization.
     */
    private var initCompletable: Completable? = null
    /**
     * Last prepared teacher info, replayed to listeners added later through addPlayerListener.
     */
    private var currentVideoInfo: EduVideoInfo? = null
    /**
     * Per-uid video infos, each list sorted by end time (startTime + duration) ascending in
     * prepare.
     */
    private val videoRepoCache = HashMap<String, ArrayList<EduVideoInfo>>()

    private val studentsCacheUnused = HashMap<String, ArrayList<PlaybackBase>>()

    //播放列表数据&& 视频播放的数据
    private val currentStudentsData = HashMap<String, ArrayList<PlaybackBase>>()
    /**
     * Copy-on-write so listeners can be added or removed while a callback is iterating.
     */
    private val statusListeners = CopyOnWriteArrayList<PlayerListener>()
    private val disposables = CompositeDisposable()
    //屏幕共享事件上报
    private var screenShareListener: PlayerEventListener? = null
    /**
     * Last speed passed to setVolume; applied to each student player whenever it is resynced.
     */
    private var playbackSpeed = 1.0f
    /**
     * Per-uid speaking flags created on first request with true; setPlayerMuted stores the
     * negation of mute.
     */
    private val speakingStates = HashMap<String, MutableLiveData<Boolean>>()

    /**
     * Set by the first-frame callback and sent with play-failure reports; cleared by
     * resetPlaybackState.
     */
    private var firstFrameShown: Boolean = false

    private var pauseStartTime = 0L
    private var initStartTime: Long = 0L

    /**
     * Resolves the view for a uid: the teacher's uid gets the teacher view; any other uid (unless
     * forceTeacher) gets an existing student slot matching tag, or a new slot bound to the video
     * active now or starting next. A new slot is stored only when a video info is found, so an
     * unknown uid gets a view that is never attached to a player.
     */
    override fun getPlayerView(uid: String, forceTeacher: Boolean, tag: IPlaybackVideoProvider.VideoTag?): LiveData<TextureView> {
        playStatusLogger.getLogger()?.i(" createPlayerViewByUid $uid  teacherData :$teacherSlot  manager hash :${this.hashCode()}  tag : $tag")

        // When teacherSlot is null, teacherSlot?.uid is null and never equals the non-null uid, so
        // this branch needs an existing teacher slot.
        if (uid == teacherSlot?.uid && teacherSlot != null) {
            return teacherSlot!!.textureLiveData
        } else if (uid != teacherSlot?.uid && !forceTeacher) {
            currentStudentsData[uid]?.let { studentSlots ->
                for (studentData in studentSlots) {
                    // A null tag accepts the first slot of the uid regardless of its tag.
                    if (tag != null && tag != studentData.info?.tag) {
                        continue
                    }
                    return studentData.textureLiveData
                }
            }
            val newData = PlaybackBase(uid)
            val playInfo: EduVideoInfo = findVideoInfo(uid, tag) ?: return newData.textureLiveData

            // Reuses a slot already playing the same vid; otherwise binds the new slot (creating
            // its player and possibly starting it in sync) before storing it.
            currentStudentsData.getOrPut(uid) { arrayListOf() }.let { studentSlots ->
                studentSlots?.forEach {
                    if (it.info?.vid == playInfo.vid) {
                        return it.textureLiveData
                    }
                }
                bindStudentData(newData, playInfo, true)
                studentSlots?.add(newData)
            }
            return newData.textureLiveData
        } else {
            // With forceTeacher the existing teacher view is returned even if its uid differs; a
            // slot is created under this uid only when there is no teacher slot yet.
            if (teacherSlot == null) {
                teacherSlot = PlaybackSession(uid)
            }
            return teacherSlot!!.textureLiveData
        }
    }

    override fun bindPlayer(uid: String, useTextureView: Boolean, tag: IPlaybackVideoProvider.VideoTag) {
        getPlayerView(uid, false, tag)
    }

    /**
     * Releasing the teacher's uid stops and drops only the teacher player, keeping the slot and
     * its LiveData, and clears the ready flags so the next prepare initializes again; other uids
     * release one matching student slot.
     */
    override fun releaseThePlayer(uid: String, tag: IPlaybackVideoProvider.VideoTag?) {
        if (teacherSlot != null && uid == teacherSlot?.uid) {
            teacherSlot!!.textureLiveData
            teacherSlot?.player?.stop()
            teacherSlot?.player?.release()
            teacherSlot?.player = null
            preloaded = false
            playerReady = false
            resetPlaybackState()
            // Listeners receive onPlayerReady right after the teacher player is released.
            statusListeners.forEach { it.onPlayerReady() }
        } else {
            removeStudentPlayer(uid, tag)
        }
        playStatusLogger.getLogger()?.i("releaseThePlayer : $uid")
    }

    /**
     * Duplicates are ignored; a listener added after preparation immediately gets onTeacherChanged
     * with the current teacher info.
     */
    override fun addPlayerListener(statusListener: PlayerListener) {
        if (!statusListeners.contains(statusListener)) {
            statusListeners.add(statusListener)
        }
        currentVideoInfo?.let {
            statusListener.onTeacherChanged(
                it.userId,
                it.duration.toInt(),
                it.startTime
            )
        }
    }

    /**
     * Registers all video infos, then either reuses a preloaded teacher player for the same uid
     * and vid or initializes a new one. The returned Completable completes when the teacher player
     * is ready, or is already complete if it was ready before.
     */
    override fun prepare(
        teacherVideoInfo: EduVideoInfo,
        studentVideoInfos: List<EduVideoInfo>,
        extVideoInfos: List<EduVideoInfo>,
        startTime: Int
    ): Completable? {
        playStatusLogger.getLogger()?.i("init teacher ${teacherVideoInfo.userId}  vid : ${teacherVideoInfo.vid} start : ${teacherVideoInfo.startTime}  duration: ${teacherVideoInfo.duration}")

        // The teacher's list is replaced, while student and extra infos are appended, so repeated
        // prepare calls can add duplicate student entries.
        videoRepoCache[teacherVideoInfo.userId] = arrayListOf(teacherVideoInfo)
        (studentVideoInfos + extVideoInfos).forEach {
            videoRepoCache.getOrPut(it.userId) { arrayListOf() }.add(it)
            playStatusLogger.getLogger()?.i("init student ${it.userId}  vid : ${it.vid} start : ${it.startTime}  duration: ${it.duration} tag: ${it.tag}")
        }

        //按照结束时间升序排序
        videoRepoCache.values.forEach {
            it.sortWith(Comparator { o1, o2 ->
                compareVideoInfo(o1, o2)

            })
        }

        // Preloaded path: only the start position is pushed to the existing teacher player; no new
        // player is created.
        if (preloaded && teacherSlot?.uid == teacherVideoInfo.userId && teacherSlot?.info2?.vid == teacherVideoInfo.vid) {
            playStatusLogger.getLogger()?.i("init with preload startTime : $startTime")
            teacherSlot?.player?.setStreamType(startTime)
            return if (playerReady) Completable.complete() else initCompletable
        }

        // Double-checked under a lock on the class reference so concurrent callers initialize the
        // teacher once; when preloaded for another teacher, the existing initCompletable is
        // returned as is.
        if (!preloaded) {
            synchronized(SyncPlayerVideoManager::class) {
                if (!preloaded) {
                    playStatusLogger.getLogger()?.i("init with no preload startTime : $startTime")
                    initTeacherVideo(teacherVideoInfo, startTime)
                }
            }
        }
        return initCompletable
    }

    /**
     * Reports how long playback was paused, then starts the teacher and only those student players
     * whose window contains the current timeline position.
     */
    override fun startPlayback() {
        lastResumeTime = System.currentTimeMillis()
        playStatusLogger.preMonitorEvent(lastResumeTime - pauseStartTime)
        pauseStartTime = 0L
        teacherSlot?.player?.play()
        currentStudentsData.values.forEach { players ->
            players.forEach {
                if (it.info != null && isVideoActive(teacherSlot, it.info)) {
                    playStatusLogger.getLogger()?.i("start uid : ${it.uid}, player : ${it.player?.hashCode()}")
                    it.player?.play()
                }
            }
        }
        playStatusLogger.onPlay()
    }

    /**
     * Student players follow only after the teacher's seek emits, on the main thread, via
     * onSeekForStudents.
     */
    override fun seekTo(position: Int) {
        playStatusLogger.getLogger()?.i("SyncPlayerVideoManager seek")
        teacherSlot?.player?.seekTo(position, 200)?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            { onSeekForStudents(position, it) },
            { onSeekError(it) }
        )
        playStatusLogger.setVideoType(position)
    }

    override fun setMuted(mute: Boolean) {
        teacherSlot?.player?.setMute(mute)
    }

    /**
     * Unknown uids start as speaking (true) until setPlayerMuted changes them.
     */
    override fun getSpeakingState(uid: String): LiveData<Boolean> =
        speakingStates.getOrPut(uid) { MutableLiveData(true) }

    override fun startRender(uid: String) {
        getPlayerView(uid, false, null)
    }

    /**
     * Mutes the matching student player, if any, and records mute in each cached info's loaded
     * flag (false for infos with another tag); attachPlayer reads that flag as the initial mute of
     * players created later.
     */
    override fun setPlayerMuted(uid: String, mute: Boolean, tag: IPlaybackVideoProvider.VideoTag?) {
        (getOrCreateStudent(uid, tag))?.player?.setMute(mute)
        speakingStates[uid]?.value = !mute
        videoRepoCache[uid]?.forEach {
            if (it.tag == tag || tag == null) {
                it.loaded = mute
            } else {
                it.loaded = false
            }
        }
    }

    /**
     * Despite its name, the value is applied as playback speed to the teacher and every student
     * player and remembered for later resyncs.
     */
    override fun setVolume(volume: Float) {
        val params = PlaybackParams()
        params.setSpeed(volume)
        teacherSlot?.player?.setPlaybackParams(params)
        currentStudentsData.values.forEach {
            it.forEach { player ->
                player.player?.setPlaybackParams(params)
            }
        }
        playbackSpeed = volume
        statusListeners.forEach {
            it.onVolumeChanged(volume)
        }
        playStatusLogger.setSpeed(volume)
    }

    /**
     * Full teardown: releases every player, forgets all listeners, slots and cached infos, and
     * disposes the composite.
     */
    override fun releasePlayer() {
        playStatusLogger.getLogger()?.i("SyncPlayerVideoManager release")
        teacherSlot?.player?.release()
        currentStudentsData.values.forEach {
            it.forEach { data ->
                data.player?.release()
            }
        }

        statusListeners.clear()
        currentStudentsData.clear()
        videoRepoCache.clear()
        teacherSlot = null
        preloaded = false
        playerReady = false
        playStatusLogger.onStop()
        disposables.dispose()
    }

    /**
     * The pause time stored here is what startPlayback later subtracts to report the paused
     * interval.
     */
    override fun stopPlayback() {
        pauseStartTime = System.currentTimeMillis()
        teacherSlot?.player?.pause()
        currentStudentsData.values.forEach {
            it.forEach { data ->
                playStatusLogger.getLogger()?.i("pause uid : ${data.uid}, vid : ${data.info?.vid} player : ${data.player?.hashCode()}, manager hash :${this.hashCode()}")
                data.player?.pause()
            }
        }
        playStatusLogger.onPause()
    }

    /**
     * Returns the error flag of the first student slot matching tag (any slot if tag is null), or
     * null when the uid has no slots or none match.
     */
    override fun getPlayerViewErrorStatus(uid: String, tag: IPlaybackVideoProvider.VideoTag?): LiveData<Boolean>? {
        return (currentStudentsData[uid] ?: return null).firstNotNullOfOrNull {
            if (tag != null && tag != it.info?.tag) null else it.booleanLiveData
        }
    }

    /**
     * Only one such listener is held; attachPlayer hands it only to players created afterwards for
     * uids containing "screen_share".
     */
    override fun addPlayerEventListener(screenShareVideoEngineListener: PlayerEventListener) {
        screenShareListener = screenShareVideoEngineListener
    }

    /**
     * Clears the held listener whatever argument is passed.
     */
    override fun removePlayerEventListener(screenShareVideoEngineListener: PlayerEventListener) {
        screenShareListener = null
    }

    override fun removePlayerListener(statusListener: PlayerListener) {
        statusListeners.remove(statusListener)
    }

    /**
     * Builds the teacher player and wires its callbacks; the start position is the injected
     * savedPosition when it is within range, else startTime.
     */
    @Synchronized
    private fun initTeacherVideo(teacherVideoInfo: EduVideoInfo, startTime: Int) {
        initStartTime = System.currentTimeMillis()
        this.startPosition = startTime

        videoRepoCache[teacherVideoInfo.userId] = arrayListOf(teacherVideoInfo)
        PlaybackLogger.i("init teacher ${teacherVideoInfo.userId}  vid : ${teacherVideoInfo.vid} start : ${teacherVideoInfo.startTime}  duration: ${teacherVideoInfo.duration} startTime : $startTime")

        if (teacherSlot == null) {
            teacherSlot = PlaybackSession(teacherVideoInfo.userId)
        }
        teacherSlot?.uid = teacherVideoInfo.userId
        teacherSlot?.info = teacherVideoInfo
        teacherSlot?.info2 = teacherVideoInfo

        // Runs the shared bind path with tryResumePlay false, so the teacher is only loaded here
        // and not started.
        bindStudentData(teacherSlot!!, teacherVideoInfo, false)
        bindTeacherCallbacks(teacherSlot!!)
        teacherSlot?.player?.setLooping(false)
        teacherSlot?.player?.setStreamType(getLastPosition(startTime, teacherVideoInfo.duration))

        // The two side effects run on completion for every subscriber of the returned chain:
        // listeners learn the new teacher, then playerReady switches startOffset to the live
        // player value.
        initCompletable = teacherSlot?.player?.completable
            ?.doOnComplete { onTeacherPrepared(teacherVideoInfo) }
            ?.doOnComplete { onPlayerReady() }

        preloaded = true
    }

    /**
     * The pause timer starts here, so the first startPlayback reports the gap between preparation
     * and play.
     */
    private fun onTeacherPrepared(teacherVideoInfo: EduVideoInfo) {
        pauseStartTime = System.currentTimeMillis()
        playStatusLogger.prepareMonitorEvent(0, pauseStartTime - initStartTime)
        initStartTime = 0L
        statusListeners.forEach {
            it.onTeacherChanged( teacherVideoInfo.userId, teacherVideoInfo.duration.toInt(), teacherVideoInfo.startTime)
        }
        currentVideoInfo = teacherVideoInfo
        teacherSlot?.player?.apply {
            playStatusLogger.reportPlayError(
                getResolution().ordinal,
                teacherVideoInfo.userId,
                teacherVideoInfo.vid,
                isReleased(),
                this.currentPosition
            )
        }
    }

    private fun onPlayerReady() {
        playerReady = true
    }

    /**
     * Subscribes to every teacher player stream and registers each subscription with that player's
     * addDisposable. All streams except observeCompleted are delivered on the main thread.
     */
    private fun bindTeacherCallbacks(teacherData: PlaybackSession) {
        teacherData.player?.let { player ->
            player.observeReady()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onBufferStateChanged(teacherData, it)
                }.apply { player.addDisposable(this) }

            player.observeProgress()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onPlaybackState(it) }, { onPlaybackStateError(it) })
                .apply { player.addDisposable(this) }
            player.observeSeek()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSeekState(it) }, { onSeekStateError(it) })
                .apply { player.addDisposable(this) }

            // The observeFirstFrame stream feeds onCompletion, and observeCompleted further down
            // feeds onFirstFrame.
            player.observeFirstFrame()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onCompletion(it) }, { onCompletionError(it) })
                .apply { player.addDisposable(this) }

            player.observeErrors()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onPlayerError(player, teacherData, it) }, { onErrorEventError(it) })
                .apply { player.addDisposable(this) }

            // Periodic progress stream (200 ms) that drives student synchronization through
            // onProgressUpdate.
            player.waitForPosition(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .publish()
                .refCount()
                .subscribe({ onProgressUpdate(teacherData, it) }, { onProgressError(it) })
                .apply { player.addDisposable(this) }

            player.observeBufferPercent()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onPercentUpdate(it) }, { onPercentError(it) })
                .apply { player.addDisposable(this) }
            //监控第一帧
            player.observeCompleted().subscribe { onFirstFrame(it) }
                .apply {
                    player.addDisposable(this)
                }
        }
    }

    private fun onSeekState(pair: Pair<Boolean, Long>) {
        playStatusLogger.getLogger()?.i("SeekState ${pair.first}  ${pair.second}")
        // iterate over a copy of the listeners
        ArrayList(statusListeners).forEach {
            it.onSeekComplete(pair.first, pair.second)

        }
    }

    /**
     * Active students are seeked to the same position the teacher was given; inactive ones are
     * collected first and removed afterwards, because removing from an ArrayList inside its
     * forEach would throw ConcurrentModificationException. Removed infos get loaded reset to
     * false.
     */
    private fun onSeekForStudents(position: Int, success: Boolean) {
        currentStudentsData.values.forEach { currentList ->
            val removeSlots = arrayListOf<PlaybackBase>()
            currentList.forEach {
                if (isVideoActive(teacherSlot, it.info)) {
                    it.player?.seekTo(position, 200)
                } else {
                    removeSlots.add(it)
                }
            }
            removeSlots.forEach {
                it.info?.loaded = false
                currentList.remove(it)
                releaseStudentPlayer(it)
            }
        }
    }


    /**
     * Shared by teacher and students: stores the info, ensures a player and view exist, then loads
     * the video.
     */
    private fun bindStudentData(slot: PlaybackBase, data: EduVideoInfo, tryResumePlay: Boolean) {
        playStatusLogger.getLogger()?.i("bindData uid ${slot.uid}  vid : ${data.vid}")
        slot.info = data
        attachPlayer(slot)
        prepareStudentVideo(slot, tryResumePlay)
    }

    /**
     * The play auth token is set on every call, even when loading is skipped; the cast relies on
     * attachPlayer always creating a PlayerImpl.
     */
    private fun prepareStudentVideo(slot: PlaybackBase, tryResumePlay: Boolean) {
        val data = slot.info ?: return
        slot.info = data
        if (!TextUtils.isEmpty(data.playAuthToken)) {
            (slot.player as PlayerImpl).getEngine().setPlayAuthToken(data.playAuthToken)
        }
        // prepared is true only while the path and data source are being set, so a call arriving
        // in that window does not load twice.
        if (slot.prepared) {
            return
        }
        slot.prepared = true
        slot.player?.apply {
            playStatusLogger.getLogger()?.i("prepareStudentVideo uid : ${slot.uid} vid : ${data.vid}, player : ${this.hashCode()}")
            setPath(data.vid)
            setDataSource(VideoDataSource(data.vid))
            slot.prepared = false
            if (tryResumePlay) {
                syncStudentPlayer(slot)
            }
        }
    }

    /**
     * Active means the teacher's timeline position falls in [startTime, startTime + duration) of
     * the info. Example: teacher startTime 10000 and offset 5000 give 15000; a video starting at
     * 12000 with duration 4000 covers 12000 to 15999, so it is active.
     */
    private fun isVideoActive(teacherData: PlaybackSession?, data: EduVideoInfo?): Boolean {
        if (teacherData == null) return false
        if (data == null) return false
        val playInfo = data
        val startMills = Math.max(startOffset, 0) + (teacherData.info2?.startTime ?: 0L)
        if (startMills in playInfo.startTime until playInfo.startTime + playInfo.duration) {
            return true
        }
        return false
    }

    /**
     * Teacher position used for syncing: the teacher player's getVolume() once ready, else the
     * start position given to initialization.
     */
    private val startOffset: Int
        get() {
            return if (playerReady) teacherSlot?.player?.getVolume() ?: 0 else startPosition
        }

    /**
     * Absolute timeline position: teacher startTime plus the offset, with a negative offset
     * clamped to 0.
     */
    private val syncPosition: Long
        get() {
            val startPosition = Math.max(startOffset, 0)
            return (teacherSlot?.info2?.startTime ?: 0L) + startPosition
        }

    /**
     * Brings one student player in line with the teacher: applies the current speed, pauses it if
     * the teacher is not playing, seeks it when it drifts 1500 or more, and starts it at the right
     * offset when it is stopped.
     */
    private fun syncStudentPlayer(slot: PlaybackBase) {
        if (teacherSlot == null) return
        val data = slot.info
        if (!isVideoActive(teacherSlot, data)) {
            return
        }
        data ?: return
        val params = PlaybackParams()
        params.setSpeed(playbackSpeed)
        slot.player?.setPlaybackParams(params)
        if (slot.prepared) {
            return
        }
        if (teacherSlot?.player?.isPlaying() != true) {
            slot.player?.pause()
            return
        }
        val newPosition = startOffset + (teacherSlot?.info2?.startTime ?: 0L)
        if (slot.player?.isPlaying() == true) {
            // Example: target 20000 and student startTime 12000; a student position of 7000 gives
            // 19000, a difference of 1000, so nothing changes; a position of 5000 gives 17000, so
            // it seeks to 20000 - 12000 = 8000.
            if (Math.abs(newPosition - ((slot.player?.getVolume() ?: 0) + data.startTime)) < 1500) {
                return
            } else {
                slot.player?.seekTo((newPosition - data.startTime).toInt())
            }
        } else {
            slot.player?.setStreamType((newPosition - data.startTime).toInt())
            slot.player?.play()
        }
    }


    /**
     * Picks the info to show: first any active one matching tag (null tag matches all), else the
     * first whose start is at or after the current timeline position. Since lists are sorted by
     * end time, that is the earliest-ending upcoming video, not necessarily the earliest starting.
     */
    private fun findVideoInfo(uid: String, tag: IPlaybackVideoProvider.VideoTag?): EduVideoInfo? {
        videoRepoCache[uid]?.let {
            for (data in it) {
                if (isVideoActive(teacherSlot, data) && (tag == data.tag || tag == null)) {
                    return data
                }
            }
            val startMills = Math.max(startOffset, 0) + (teacherSlot?.info2?.startTime ?: 0L)
            for (data in it) {
                if (data.startTime >= startMills && (tag == data.tag || tag == null)) {
                    return data
                }
            }
        }
        return null
    }

    /**
     * Returns an existing slot matching tag; never stores a new slot. With no matching info it
     * returns an unstored fresh slot, and otherwise a stored slot with the same vid, or null.
     */
    private fun getOrCreateStudent(uid: String, tag: IPlaybackVideoProvider.VideoTag?): PlaybackBase? {
        currentStudentsData[uid]?.let {
            for (slot in it) {
                if (tag == null || tag == slot.info?.tag) {
                    return slot
                }
            }
        }
        val newSlot = PlaybackBase(uid)
        val playInfo: EduVideoInfo = findVideoInfo(uid, tag) ?: return newSlot

        currentStudentsData.getOrPut(uid) { arrayListOf() }?.let { playerSlots ->
            playerSlots.forEach {
                if (it.info?.vid == playInfo.vid) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Releases and removes only the first matching slot; the break is required because the list is
     * modified during the for loop.
     */
    private fun removeStudentPlayer(uid: String, tag: IPlaybackVideoProvider.VideoTag?) {
        val studentSlots = currentStudentsData[uid] ?: return
        for (slot in studentSlots) {
            if (tag == null || tag == slot.info?.tag) {
                releaseStudentPlayer(slot)
                studentSlots.remove(slot)
                break
            }
        }
    }

    /**
     * Drops player and view references so attachPlayer builds new ones if the slot is bound again.
     */
    private fun releaseStudentPlayer(slot: PlaybackBase?) {
        if (slot == null) return
        slot.player?.stop()
        slot.player?.release()
        slot.textureView = null
        slot.player = null
    }

    /**
     * Creates a player only for a slot without one, taking initial mute, scaling (default
     * ASPECT_FILL) and resolution (default Standard) from the slot's info; a missing view is
     * recreated around the existing player.
     */
    private fun attachPlayer(slot: PlaybackBase) {
        if (slot.player == null) {
            val player = PlayerImpl(playStatusLogger.getLogger() ?: PlaybackLogger, createEngine())
            if (slot.uid.contains("screen_share")) {
                screenShareListener?.let { player.setEngineListener(it) }
            }
            slot.player = player
            slot.textureView = createTextureView(player, context)
            player.setMute(slot.info?.loaded ?: false)
            player.setScalingMode(slot.info?.scalingMode ?: ScalingMode.ASPECT_FILL)
            player.setResolution(slot.info?.resolution ?: ClassRoomResolution.Standard)
        }
        if (slot.textureView == null) {
            slot.textureView = createTextureView(slot.player!!, context)
        }
    }

    /**
     * The player gets its Surface only once the TextureView's SurfaceTexture becomes available,
     * which happens after the view is attached to a window.
     */
    private fun createTextureView(player: PlayerApi, context: Context): TextureView {
        return TextureView(context).apply {
            val createViewTime = System.currentTimeMillis()
            surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {

                    playStatusLogger.getLogger()?.i("onSurfaceTextureAvailable $surface  time : ${System.currentTimeMillis() - createViewTime}")
                    player.setSurface(Surface(surface))
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                }

                // Returning true lets the TextureView release the SurfaceTexture itself.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                }
            }
        }
    }

    /**
     * On each teacher progress tick, active students are resynced, inactive ones are paused, and
     * those whose end time lies before the current timeline position are released; videos that
     * start later are kept paused. Listeners then get the raw progress value.
     */
    private fun onProgressUpdate(teacherData: PlaybackSession, it: Int) {
        currentStudentsData.forEach { entry ->
            val removeSlots = arrayListOf<PlaybackBase>()
            entry.value.forEach {
                if (isVideoActive(teacherData, it.info)) {
                    syncStudentPlayer(it)
                } else {
                    if (it.player?.isPlaying() == true) {
                        it.player?.pause()
                    }
                    if ((it.info?.endTime ?: 0L) < syncPosition) {
                        removeSlots.add(it)
                    }
                }
            }
            removeSlots.forEach {
                entry.value?.remove(it)
                releaseStudentPlayer(it)
            }
        }
        statusListeners.forEach { listener -> listener.onProgress(it) }
    }

    private fun onProgressError(it: Throwable) {
    }

    /**
     * Builds a fresh engine per player; engine logging is verbose only in debuggable builds, and
     * decoder type and DNS types come from core settings, with fixed fallbacks when absent.
     */
    private fun createEngine(): TTVideoEngine {
        val engine = TTVideoEngine(ClassroomConfig2.instance.context, 0)
        val config = ClassroomConfig2.instance
        TTVideoEngineLog.turnOn(1, if (config.appProperty.debuggable) 1 else 0)
        engine.setIntOption(28, 2)
        engine.setIntOption(213, 1)
        val settings = CoreSettingsManager.getClassroomCoreSettings()
        engine.setIntOption(18, settings.ttPlayerSettings()?.decoderType() ?: 0)
        if (settings.ttPlayerSettings()?.optimizeNetwork() == true) {
            engine.setIntOption(400, 1)
        }

        engine.setIntOption(9, 30000)
        engine.setIntOption(9, 30000)
        engine.setLooping(false)

        TTVideoEngine.setDNSType(settings.ttPlayerSettings()?.mainDns ?: 2, settings.ttPlayerSettings()?.backupDns ?: 0)
        if (settings.ttPlayerSettings()?.isExtraOptionEnabled() == true) {
            engine.setIntOption(472, 1)
        }

        return engine
    }

    /**
     * Example: duration 60000 and savedPosition 30000 give 30000; savedPosition 0 or 60000 give
     * requestStartTime.
     */
    private fun getLastPosition(requestStartTime: Int, duration: Long): Int {
        PlaybackLogger.i("getLastPosition savedTime$requestStartTime duration$duration")
        if (savedPosition < duration && savedPosition >= 1) {
            return savedPosition.toInt()
        }
        return requestStartTime
    }

    /**
     * Reports the error code with the teacher's position, notifies listeners, records whether a
     * first frame was shown, then clears the session counters.
     */
    private fun onPlayerError(
        player: PlayerApi,
        teacherData: PlaybackSession,
        exception: PlayerException
    ) {
        exception.run {
            playStatusLogger.getLogger()?.i("error $what  $extra")
            playStatusLogger.reportCode(what, player.currentPosition, teacherData.uid)
            statusListeners.forEach {
                it.onPlayerError(this)
            }
            playStatusLogger.playFailMonitorEvent(this.what, firstFrameShown)
        }
        resetPlaybackState()
    }

    //监控第一帧
    private fun onFirstFrame(status: Boolean?) {
        playStatusLogger.getLogger()?.i("First frame come.")
        // Latency is measured from the last startPlayback call.
        val firstFrameTime = System.currentTimeMillis() - lastResumeTime
        firstFrameShown = true
        SdkMonitor.onVideoPlayResult(true)
        playStatusLogger.firstFrameMonitorEvent(0, firstFrameTime)
    }

    private fun onFirstFrameError(it: Throwable) {
    }

    private fun onCompletion(status: Boolean?) {
        playStatusLogger.getLogger()?.i("completion $status")
        playStatusLogger.onRelease()
        statusListeners.forEach {
            it.onPlayerStart()
        }
    }

    private fun onCompletionError(it: Throwable) {
    }

    private fun onErrorEventError(it: Throwable) {
    }

    private fun onPercentError(it: Throwable) {
    }

    /**
     * The buffer percentage is forwarded to listeners through onStateChanged.
     */
    private fun onPercentUpdate(it: Int) {
        statusListeners.forEach { listener ->
            listener.onStateChanged(it)
        }
    }

    private fun onSeekStateError(it: Throwable) {
    }

    /**
     * Listeners get every change; the monitor gets setVideoId when the flag is true and setSource
     * when it is false.
     */
    private fun onBufferStateChanged(teacherData: PlaybackSession, it: Boolean) {
        playStatusLogger.getLogger()?.i("BufferState $it")
        statusListeners.forEach { listener ->
            listener.onBufferingChanged(it)
        }
        if (it) {
            playStatusLogger.setVideoId(teacherData.uid)
        } else{
            playStatusLogger.setSource(teacherData.uid)
        }
    }

    private fun onSeekError(it: Throwable) {
    }

    /**
     * Tracks buffering and play time from teacher state codes. Example: resumed at 1000, state 0
     * at 11000 with 2000 buffered reports 8000. Every state other than 1, including null, also
     * sends onPlayerPause.
     */
    private fun onPlaybackState(it: Int?) {
        playStatusLogger.getLogger()?.i("playbackState $it")
        when (it) {
            // playing
            1 -> {
                if (bufferStartTime > 0L) {
                    bufferingDuration += System.currentTimeMillis() - bufferStartTime
                    bufferStartTime = 0L
                }
                hasStarted = true
                statusListeners.forEach {
                    it.onPlayerResume()
                }
            }
            3 -> {
                bufferStartTime = 0L
            }
            // buffering started
            2 -> {
                bufferStartTime = System.currentTimeMillis()
            }
            // stopped
            0 -> {
                bufferStartTime = 0L
                if (lastResumeTime > 0L && hasStarted) {
                    playStatusLogger.playDurationMonitorEvent(System.currentTimeMillis() - lastResumeTime - bufferingDuration)
                }
                resetPlaybackState()
            }
        }
        if (it != 1) {
            statusListeners.forEach { it.onPlayerPause() }
        }
    }

    private fun onPlaybackStateError(it: Throwable) {
    }

    /**
     * Clears per-session counters; called on stop, error and teacher release, so durations never
     * carry over between sessions.
     */
    private fun resetPlaybackState() {
        firstFrameShown = false
        bufferingDuration = 0L
        bufferStartTime = 0L
        hasStarted = false
    }


    /**
     * Orders by end time using the sign of the Long difference rather than converting it to Int,
     * which could truncate large values. Example: ends 5000 and 8000 give -1.
     */
    private fun compareVideoInfo(o1: EduVideoInfo, o2:EduVideoInfo): Int {
        val diff =
            (o1.startTime + o1.duration - (o2.startTime + o2.duration))
        if (diff == 0L) {
            return 0
        } else if (diff > 0) {
            return 1
        }
        return -1
    }
}
