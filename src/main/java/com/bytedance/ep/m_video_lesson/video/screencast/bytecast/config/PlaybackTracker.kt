/*
 * Accumulates forward watch time of a cast video from position updates. It writes a play-history
 * record and a duration log on pause, stop, completion, app background or foreground, or when the
 * inner listener's b override runs. onStart arms capture of a start position that the next
 * onPositionUpdate fills in. reportWatchTime is the single flush point: it does nothing while
 * watchedMs is zero and clears it after reporting, so back-to-back triggers report once. The
 * listener's a override adds the tracker through ByteCastHelper.addPlayerListener; b removes it,
 * flushes, then resets.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config

import com.zaltatro.cast.common.bean.DramaBean
import com.zaltatro.cast.common.source.ServiceInfo
import com.bytedance.ep.m_video.entity.VideoEntityUtils
import com.bytedance.ep.m_video_lesson.history.PlayHistoryReporter
import com.bytedance.ep.m_video_lesson.video.logger.VideoLogger
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.ByteCastHelper
import com.bytedance.ep.rpc_idl.model.ep.apihistory.HistoryRecord
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.videoshop.api.h
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.context.VideoContext
import kotlin.math.abs

class PlaybackTracker(private val videoContext: VideoContext) : DurationCounterHost {

    /**
     * Last accepted position in ms; it becomes the end point of each history record and reset does
     * not clear it.
     */
    private var positionMs: Double = 0.0
    /**
     * Milliseconds of forward playback since the last flush; reported only when positive, then
     * zeroed.
     */
    private var watchedMs: Double = 0.0
    /**
     * Set by onStart so the next position update becomes startPositionMs.
     */
    private var pendingStart = false
    private var playEntity: b_2? = null
    private var startPositionMs: Double = 0.0
    /**
     * Wall-clock start of the session, set in onStart; reset sets it to 0, where it stays until
     * the next onStart.
     */
    private var startTs: Long = System.currentTimeMillis()
    private var endTs: Long = System.currentTimeMillis()
    private var vid: String? = null
    private val playerListener = VideoStateListener()

    init {
        videoContext.a(playerListener)
        ActivityUtils.addListener(this)
    }

    override fun onAppBackground() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23162).isSupported) {
            return
        }
        reportWatchTime()
    }

    override fun onAppForeground() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23165).isSupported) {
            return
        }
        reportWatchTime()
    }

    override fun onCompletion() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23163).isSupported) {
            return
        }
        reportWatchTime()
    }

    override fun onDramaId(info: ServiceInfo?, dramaId: String?) {
    }

    override fun onDramaList(info: ServiceInfo?, beans: Array<DramaBean>?) {
    }

    override fun onError(what: Int, extra: Int) {
    }

    override fun onInfo(what: Int, extra: Int) {
    }

    override fun onLoading() {
    }

    override fun onPause() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23161).isSupported) {
            return
        }
        reportWatchTime()
    }

    override fun onPositionUpdate(duration: Long, position: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(duration, position), this, changeQuickRedirect, false, 23164).isSupported) {
            return
        }
        // Negative positions are ignored. Otherwise a step from positionMs counts only when under
        // 5000 ms and forward: 3000 to 4000 adds 1000, a jump to 20000 adds nothing, and 20000
        // back to 19000 adds 0. In each case positionMs then moves to the new value.
        if (position < 0) return
        // 记录播放进度
        if (abs(position.toDouble() - positionMs) < 5 * 1000) {
            watchedMs += if (position - positionMs > 0) position - positionMs else 0.0
        }
        positionMs = position.toDouble()
        if (pendingStart) {
            startPositionMs = position.toDouble()
            pendingStart = false
        }
    }

    override fun onSeekComplete(position: Long) {
    }

    override fun onStart() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23160).isSupported) {
            return
        }
        startTs = System.currentTimeMillis()
        pendingStart = true
    }

    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23157).isSupported) {
            return
        }
        reportWatchTime()
    }

    override fun onVolumeChanged(volume: Float) {
    }

    fun reportWatchTime() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23158).isSupported) {
            return
        }
        // Nothing is saved or logged when no forward playback was counted, so a trigger right
        // after a flush is a no-op.
        if (watchedMs > 0) {
            // 上报播放进度
            saveHistory()

            // 上报观看时长
            val videoPlayer = videoContext.r()
            val entity = videoPlayer?.getPlayEntity()

            VideoLogger.reportVideoCoursePlayDuration(
                VideoEntityUtils.getVideoLoggerExtra(entity),
                watchedMs.toLong(),
                1F,
                false,
                "cast_view",
                false,
                false,
                videoContext.f(),
                videoContext.w()
            )
            // Clearing after the report keeps a later pause, stop or background from counting the
            // same time again.
            watchedMs = 0.0
        }
    }

    /**
     * Clears without reporting; positionMs and vid are left as they were.
     */
    fun reset() {
        watchedMs = 0.0
        startPositionMs = 0.0
        startTs = 0L
    }

    fun saveHistory() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23156).isSupported) {
            return
        }
        // endTs is stamped at save time. Positions are divided by 1000 and truncated, so a start
        // of 61500 ms is stored as 61 seconds.
        endTs = System.currentTimeMillis()
        val entity = videoContext.q()
        val lessonId = VideoEntityUtils.getLessonId(entity)
        val courseId = VideoEntityUtils.getCourseId(entity)
        val history = HistoryRecord()
        history.lessonId = lessonId.toString()
        history.courseId = courseId.toString()
        history.playStartSec = (startPositionMs / 1000).toLong()
        history.playEndSec = (positionMs / 1000).toLong()
        history.startTs = startTs
        history.endTs = endTs
        history.courseId = courseId.toString()
        history.vid = vid
        PlayHistoryReporter.reportPlayHistory2(listOf(history))
    }

    private inner class VideoStateListener : h.a_2() {
        override fun a(player: o?, playConfig: b_2?) {
            if (PatchProxy.proxy(arrayOf<Any?>(player, playConfig), this, changeQuickRedirect, false, 23155).isSupported) {
                return
            }
            super.a(player, playConfig)
            playEntity = playConfig
            // The vid stored here is what saveHistory writes into each record; it stays null until
            // this override runs.
            vid = VideoEntityUtils.getVideoUri(playConfig)
            ByteCastHelper.addPlayerListener(this@PlaybackTracker)
        }

        override fun b(player: o?, playConfig: b_2?) {
            if (PatchProxy.proxy(arrayOf<Any?>(player, playConfig), this, changeQuickRedirect, false, 23154).isSupported) {
                return
            }
            super.b(player, playConfig)
            // Reporting must come before reset: reset zeroes watchedMs, so the reverse order would
            // drop pending time unreported.
            ByteCastHelper.removePlayerListener(this@PlaybackTracker)

            // 上报进度和时长
            reportWatchTime()

            // 复位（进度、时长）
            reset()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
