/*
 * Wraps the SyncVideoManager playback service and turns its listener callbacks into LiveData for
 * the playback screen. The screen's calls (toggle, seek, speed, pause and resume) go straight to
 * the player. Positions and durations are in milliseconds, and formatTime renders whole seconds.
 * When the player starts it is stopped until its first progress callback. It is then seeked to any
 * position requested in the meantime and restarted. While seeking is set, progress callbacks are
 * dropped so a drag is not overwritten.
 */
package com.drariza.scene.teach.mask

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.base.player.PlayerException
import com.edu.classroom.core.ClassroomConfig
import com.edu.classroom.playback.PlayerListener
import com.edu.classroom.playback.SyncVideoManager

class MaskPlaybackViewModel(dependencyProvider: ClassroomConfig, config: ClassroomConfigBundle) : MaskViewModel(dependencyProvider, config) {
    private var formattedTime = ""
    /**
     * True at first, so the first resume starts playback. After that, pause stores whether
     * playback was running.
     */
    private var resumeOnStart = true
    /**
     * The !! throws if the service is absent or is not a SyncVideoManager.
     */
    private val player = (dependencyProvider.component.getServices().get(SyncVideoManager::class.java) as? SyncVideoManager)!!
    /**
     * Set from onPlayerStart until the first onProgress. While it is set, seekTo stores its target
     * in savedProgress so the pending resume jumps there.
     */
    private var resumePending = false
    private var savedProgress = 0
    private val playStatusData = MutableLiveData<Boolean>(false)
    private val progressData = MutableLiveData<Int>(0)
    private val bufferProgressData = MutableLiveData<Int>(0)
    private val timeTextData = MutableLiveData<String>("")
    private val speedData = MutableLiveData<Float>(1.0f)
    private val durationData = MutableLiveData<Int>(0)
    private var seeking = false
    private var totalDuration: Int = 0
    private val playerListener = object : PlayerListener {
        override fun onPlayerReady() {
            /* intentional noop */
        }

        override fun onSeekComplete(success: Boolean, time: Long) {
            /* intentional noop */
        }

        override fun onBufferingChanged(buffering: Boolean) {
            /* intentional noop */
        }

        override fun onPlayerError(error: PlayerException) {
            /* intentional noop */
        }

        override fun onPlayerStart() {
            // 先暂停，等到第一次进度回调时再跳转并恢复播放
            resumePending = true
            player.stopPlayback()
        }

        override fun onPlayerResume() {
            playStatusData.setValue(true)
        }

        override fun onPlayerPause() {
            playStatusData.setValue(false)
        }

        override fun onStateChanged(percent: Int) {
            // Maps a buffered percentage onto the seek bar's millisecond scale. For example, 50
            // percent of 120000 ms gives 60000. Before onTeacherChanged, totalDuration is 0, so
            // the result is 0.
            bufferProgressData.setValue((percent / 100.0f * totalDuration).toInt())
        }

        override fun onVolumeChanged(speed: Float) {
            // Carries the speed set through setPlaySpeed, which reaches the player through
            // setVolume.
            speedData.setValue(speed)
        }

        override fun onProgress(position: Int) {
            // While the user drags, player positions are ignored entirely, and that includes the
            // pending resume.
            if (!isSeeking()) {
                if (resumePending) {
                    // Cleared before seekTo so that this call does not store its own target back
                    // into savedProgress.
                    resumePending = false
                    seekTo(savedProgress)
                    player.startPlayback()
                    savedProgress = 0
                }
                progressData.setValue(position)
                timeTextData.setValue(formatTime(position / 1000))
            }
        }

        override fun onTeacherChanged(teacherId: String, duration: Int, time: Long) {
            totalDuration = duration
            durationData.setValue(duration)
            // The duration is in ms, so 600000 formats to "10:00".
            setFormattedTime(formatTime(duration / 1000))
            timeTextData.setValue("00:00")
        }
    }
    val timeText: LiveData<String>
        get() = timeTextData

    init {
        // This init block must stay below player and resumePending, because Kotlin runs property
        // initializers and init blocks in textual order.
        player.addPlayerListener(playerListener)
        seekTo(0)
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the listener so the player stops calling into this cleared view model.
        player.removePlayerListener(playerListener)
    }

    fun resume() {
        if (resumeOnStart) {
            player.startPlayback()
        }
    }

    fun togglePlay() {
        // 暂停播放或者恢复播放
        if (playStatusData.value == false) {
            player.startPlayback()
        } else {
            player.stopPlayback()
        }
    }


    fun pause() {
        // 切后台暂停播放
        resumeOnStart = playStatusData.value ?: false
        player.stopPlayback()
    }

    fun previewSeekTime(i: Int) {
        // 预览拖动时的播放时间
        timeTextData.setValue(formatTime(i / 1000))
    }

    fun setPlaySpeed(f: Float) {
        // 设置播放速度
        player.setVolume(f)
    }

    private fun formatTwoDigits(value: Int): String {
        // 格式化为两位数：小于10时补零，否则取最后两位
        return if (value < 10) {
            String.format("%02d", value)
        } else {
            val text = value.toString()
            text.substring(
                text.length - 2, text.length
            )
        }
    }

    fun seekTo(position: Int) {
        // 拖动到指定时间
        if (resumePending) {
            savedProgress = position
        }
        player.seekTo(position)
    }

    fun getFormattedTime(): String {
        return formattedTime
    }

    fun formatTime(seconds: Int): String {
        // 格式化时间
        val hour = seconds / 3600
        val left = (seconds - hour * 3600) / 60
        val right = seconds % 60
        return if (hour == 0) {
            formatTwoDigits(left) + ":" + formatTwoDigits(right)
        } else {
            "$hour:${formatTwoDigits(left)}:${formatTwoDigits(right)}"
        }
    }

    fun setFormattedTime(str: String) {
        formattedTime = str
    }

    val playStatus: LiveData<Boolean> get() = playStatusData
    val progress: LiveData<Int> get() = progressData
    val bufferProgress: LiveData<Int> get() = bufferProgressData
    val playSpeed: LiveData<Float> get() = speedData
    val duration: LiveData<Int> get() = durationData

    fun setSeeking(z: Boolean) {
        seeking = z
    }

    fun isSeeking(): Boolean {
        return seeking
    }
}
