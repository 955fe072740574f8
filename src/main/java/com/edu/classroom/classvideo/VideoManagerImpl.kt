/*
 * Keeps a class video player in step with a state-machine feed of media state and progress, and
 * with local playback events. Once the fields are injected, observe() subscribes to the status
 * source's progress and state LiveData and registers a listener with the playback callback. State
 * updates go through onStateData, which drops dirty or unchanged data, stores currentMedia,
 * hasMedia and isPlayerOn, and maps the numeric media status to controller calls. Progress updates
 * re-seek when the drift grows too large. Local pause and resume flip isSeeking, which
 * onStateData, startPlayback and stopPlayback later read; all of this state is plain mutable
 * fields touched from LiveData and listener callbacks.
 */
package com.edu.classroom.classvideo

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.edu.classroom.classvideo.api.ClassVideoController
import com.edu.classroom.classvideo.api.ClassVideoLogger
import com.edu.classroom.classvideo.api.FSMMediaData
import com.edu.classroom.classvideo.api.FsmStatusSource
import com.edu.classroom.classvideo.api.PlaybackLifecycle
import com.edu.classroom.classvideo.api.VideoInfo2
import com.edu.classroom.classvideo.api.VideoPlayInfo
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import edu.drariza.classvideo.MediaStatus
import edu.drariza.classvideo.PlayerData
import edu.drariza.common.FsmField
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.math.abs

class VideoManagerImpl @Inject constructor() : PlaybackLifecycle {

    @Inject
    lateinit var videoMessageHelper: FsmStatusSource
    @Inject
    lateinit var videoHelper: ClassVideoController
    @Inject
    lateinit var classroomContext: PlaybackCallback

    private var currentMedia: FSMMediaData? = null  // 视频的最新状态信息
    private var playerStatus: FsmField.FieldStatus? = null  // player状态信息
    /**
     * Set only when onStateData accepts PlayerOn data; cleared by statuses 2 and 4 and by
     * PlayerOff. While it is false, onProgressData ignores non-playing progress and resume does
     * not reapply the definition.
     */
    private var isPlayerOn = false  //  player是否开启
    /**
     * Set by a local pause and cleared by resume; while it is set, onStateData rewrites an
     * incoming status 3 to 4.
     */
    private var isSeeking: Boolean = false  // 播放状态 true: 暂停 false: 播放
    private var hasMedia: Boolean = false // 是否有linked 媒体资源
    private val tag = "VideoManagerImpl"

    private val disposables by lazy { CompositeDisposable() }

    fun getVideoInfo() : LiveData<VideoPlayInfo> = videoMessageHelper.getStatusLiveData()
    private val playStatusListener = object : PlayerListenerStub() {
        override fun onPlayerStart() {
            super.onPlayerStart()
            // Drops the linked media and publishes an empty VideoPlayInfo and a null view; both
            // casts throw ClassCastException unless the LiveData instances really are
            // MutableLiveData.
            clearMedia(true) // 清除linked状态
            (getVideoInfo() as MutableLiveData).value = VideoPlayInfo()
            (videoHelper.videoView as MutableLiveData).value = null
        }

        override fun onPlayerPause() {
            super.onPlayerPause()
            ClassVideoLogger.i("$tag-playStatusHandler: onPause ${isSeeking}")
            // The flag makes repeated pause callbacks act once. The stored status 4 is what
            // stopPlayback and startPlayback later compare against 3.
            if (!isSeeking) {
                isSeeking = true
                currentMedia?.identifier?.let {
                    videoHelper.setDataSourceWithOptionalIndex(it, null)
                }
                currentMedia?.mediaStatus = 4
            }
        }

        override fun onPlayerResume() {
            super.onPlayerResume()
            ClassVideoLogger.i("$tag-playStatusHandler: onPlay ${isSeeking}")
            // Acts only after a recorded pause; with the player off, only the flag is cleared and
            // the stored status stays 4.
            if (isSeeking) {
                isSeeking = false
                if (isPlayerOn) {
                    currentMedia?.identifier?.let {
                        videoHelper.setDefinition(it)
                    }
                    currentMedia?.mediaStatus = 3
                }
            }
        }

        override fun onVolumeChanged(speed: Float) {
            super.onVolumeChanged(speed)
            videoHelper.setVolume(speed)
            ClassVideoLogger.i("$tag-playStatusHandler:\t onPlaySpeedChanged: speed=$speed")
        }

        override fun onSeekComplete(isSuccess: Boolean, time: Long) {
            super.onSeekComplete(isSuccess, time)
            // A failed seek keeps the current media, because clearMedia(false) does nothing.
            clearMedia(isSuccess)
            ClassVideoLogger.i("$tag-playStatusHandler:\t onSeek: isSuccess=$isSuccess, time=$time")
        }
    }
    override fun startPlayback() {
        // Needs a non-empty identifier, hasMedia, stored status 3 and the player on. After a local
        // pause the status is 4, so this does nothing until a resume or new state data sets 3
        // again.
        if (!TextUtils.isEmpty(currentMedia?.identifier) && hasMedia) {
            if (currentMedia?.mediaStatus == 3 && isPlayerOn) {
                currentMedia?.identifier?.let {
                    videoHelper.setDefinition(it)
                }
            }
        }
    }

    override fun stopPlayback() {
        // Unlike startPlayback, this does not check isPlayerOn.
        if (!TextUtils.isEmpty(currentMedia?.identifier) && hasMedia) {
            if (currentMedia?.mediaStatus == 3) {
                currentMedia?.identifier?.let {
                    videoHelper.setDataSourceWithOptionalIndex(it, null)
                }
            }
        }
    }


    private fun clearMedia(immediate: Boolean) {
        if (immediate) {
            currentMedia = null
            hasMedia = false
        }
    }

    private val mediaDataObserver = Observer<FSMMediaData> {
        onProgressData(it)
    }

    private val stateObserver = Observer<VideoInfo2> {
        onStateData(it)
    }

    /**
     * Called once the fields are injected: follows the class video's fsm state and progress, and
     * the playback's pause, resume, speed and seek.
     */
    @Inject
    fun observe() {
        (videoMessageHelper as? ClassVideoManager)?.let {
            it.fsmMediaData.observeForever(mediaDataObserver)
            it.statusData.observeForever(stateObserver)
        }
        // Registered after the LiveData observers, so local playback events arrive alongside the
        // state feed.
        classroomContext.onStart(playStatusListener)
    }

    private fun onProgressData(mediaFsmData: FSMMediaData) {
        // Progress passes if the media is playing or the player is on. For example, a pausing
        // status with the player off is logged and ignored.
        if (mediaFsmData.mediaStatus != MediaStatus.Status_Playing.value && !isPlayerOn) {
            ClassVideoLogger.i("$tag onReceiveProgressData mediaFsmData : $mediaFsmData " + "isPlayerOn $isPlayerOn")
            return
        }
        val playProgress = mediaFsmData.playProgress
        val identifier = mediaFsmData.identifier
        // Drift is compared in the same units as currentPosition. For example, progress 65000
        // against position 61000 gives 4000 and triggers a seek; against 63000 it gives 2000 and
        // nothing happens.
        val needSeekTo =
            abs(playProgress - videoHelper.currentPosition) > 3000
        if (needSeekTo) {
            videoHelper.setDataSourceWithIndex(
                identifier,
                playProgress
            ) // 服务器和客户端播放进度不一致时 客户端需要同步服务器的播放进度
        }
    }

    /**
     * Returns false when nothing is stored yet, so the first state update is logged only if the
     * player status also changed.
     */
    private fun isMediaChanged(mediaFsmData: FSMMediaData): Boolean =
        currentMedia?.run {
            mediaStatus != mediaFsmData.mediaStatus
                || identifier != mediaFsmData.identifier
                || mediaType != mediaFsmData.mediaType
                || tags != mediaFsmData.tags
        } ?: false

    /**
     * With no current media, every comparison below counts as a difference, so the first valid
     * update is reported and may pass.
     */
    private fun shouldNotifyStatus(mediaFsmData: FSMMediaData): Boolean {
        val playInfo = mediaFsmData

        val mediaStatusDiff = currentMedia?.mediaStatus != playInfo.mediaStatus
        // A pausing media whose progress moved counts as a change even when the status and
        // identifier are unchanged.
        val pauseStateDiff =
            playInfo.mediaStatus == MediaStatus.Status_Pausing.value && currentMedia?.playProgress != playInfo.playProgress
        val mediaIdDiff = currentMedia?.identifier != playInfo.identifier
        // 播放状态或媒体变更时上报状态
        if (mediaStatusDiff || mediaIdDiff) {
            ClassVideoLogger.reportMediaStatus(playInfo.mediaStatus, playInfo.identifier)
        }
        // Even after a change, only mediaType 2 with a nonzero status is accepted.
        return (mediaStatusDiff || pauseStateDiff || mediaIdDiff)
                && playInfo.mediaType == 2 && playInfo.mediaStatus != 0
    }

    private fun isStatusChanged(status: FsmField.FieldStatus?) = playerStatus != status

    private fun onStateData(mediaFsmData: VideoInfo2) {
        if (isMediaChanged(mediaFsmData.videoData) || isStatusChanged(mediaFsmData.playerStatus)
         ) {
            ClassVideoLogger.i("$tag onReceiveStateData mediaFsmData : $mediaFsmData " + " currentMedia : $currentMedia")
            // Only logging and playerStatus depend on this check; the branches below run for every
            // update.
            playerStatus = mediaFsmData.playerStatus
        }
        if (mediaFsmData.playerStatus == FsmField.FieldStatus.PlayerOn) {
            if (mediaFsmData.videoData.identifier == "" || mediaFsmData.videoData.mediaId == "" || mediaFsmData.videoData.mediaStatus == PlayerData.DEFAULT_MEDIA_STATUS.value) {
                //防止media line存在，而identifier等关键字段为空的脏数据
                ClassVideoLogger.i("$tag dirty data")
                return
            }
            if (!shouldNotifyStatus(mediaFsmData.videoData)) {
                return
            }
            hasMedia = true
            // Stores the received object itself, so the status rewrite just below also changes the
            // videoData held by the emitting LiveData.
            currentMedia = mediaFsmData.videoData
            isPlayerOn = true
            // For example, with isSeeking true an incoming status 3 becomes 4, which takes branch
            // 4: the player is marked off and the source is set at the given progress.
            val newStatus: Int = if (isSeeking && mediaFsmData.videoData.mediaStatus == 3) {
                currentMedia?.mediaStatus = 4
                4
            } else {
                mediaFsmData.videoData.mediaStatus
            }
            ClassVideoLogger.i("$tag mediaStatus ${currentMedia?.mediaStatus}")
            ClassVideoLogger.i("$tag newStatus : $newStatus ")
            // Status values other than 1 to 5 update the stored fields but make no controller
            // call.
            when (newStatus) {
                1 -> {
                    videoHelper.setDataSource(mediaFsmData.videoData.identifier)
                }
                2 -> {
                    videoHelper.playingState.value = false
                    isPlayerOn = false
                    videoHelper.release()
                }
                3 -> {
                    videoHelper.setDefinition(mediaFsmData.videoData.identifier)
                    videoHelper.playingState.value = false
                }
                4 -> {
                    isPlayerOn = false
                    videoHelper.playingState.value = false
                    videoHelper.setDataSourceWithOptionalIndex(
                        mediaFsmData.videoData.identifier,
                        mediaFsmData.videoData.playProgress
                    )
                }
                5 -> {
                    videoHelper.playingState.value = true
                    videoHelper.setDataSourceWithOptionalIndex(mediaFsmData.videoData.identifier, null) }
            }
        } else if (mediaFsmData.playerStatus == FsmField.FieldStatus.PlayerOff) {
            // Leaves hasMedia unchanged, but because currentMedia is null, the identifier checks
            // in startPlayback and stopPlayback fail. Player statuses other than PlayerOn and
            // PlayerOff are ignored.
            isPlayerOn = false
            videoHelper.release()
            currentMedia = null
        }
    }

}
