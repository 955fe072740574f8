/*
 * Extends the base duration logger for lesson videos by cutting watch time into spans. Each cut
 * calls updatePlayEndTime, uploads the span, and then reopens it with updatePlayStartTime. A
 * java.util.Timer makes that cut periodically while a punch card is in progress, onAutoPause makes
 * it when the timed pause fires, and the replay event restarts the span at 0.
 * uploadPlayDurationWithSpeed also sends a play-history record for the span, unless
 * isPlaybackReportable rejects it. release must be called to stop the timer and unregister the
 * pause listener.
 */
package com.bytedance.ep.m_video_lesson.video.logger

import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video.entity.courseId
import com.bytedance.ep.m_video.entity.getVideoEntity
import com.bytedance.ep.m_video.entity.lessonId
import com.bytedance.ep.m_video.entity.videoLoggerExtra
import com.bytedance.ep.m_video.entity.videoUri
import com.bytedance.ep.m_video.logger.BaseVideoDurationLogger
import com.bytedance.ep.m_video.logger.VideoPlayerLogger
import com.bytedance.ep.m_video.event.VideoEventTypes
import com.bytedance.ep.m_video_lesson.history.PlayHistoryReporter
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardManager2
import com.bytedance.ep.m_video_lesson.video.TimedPauseController
import com.bytedance.ep.m_video_lesson.video.layer.util.isQuickLookShowing
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.ByteCastHelper
import com.bytedance.ep.rpc_idl.model.ep.apihistory.HistoryRecord
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.logging.AppLogger
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.a.d
import com.ss.android.videoshop.api.o
import com.ss.android.videoshop.entity.b_2
import com.ss.android.videoshop.context.VideoContext
import java.util.Timer
import java.util.TimerTask

class VideoLessonDurationLogger(
    videoContext: VideoContext,
    private val mIsPipMode: Boolean = false,
    private val mIsLearningDoing: Boolean = false
) :
    BaseVideoDurationLogger(videoContext), TimedPauseController.PauseListener {
    /**
     * Created in init and cancelled in release; the task keeps firing until then.
     */
    private var mTimer: Timer? = null
    /**
     * Sent with each duration report and recomputed only after a with-speed upload. A report
     * therefore carries the quick-look state seen at the previous with-speed upload, and stays
     * empty before the first one.
     */
    private var quickWatchTag = ""

    init {
        // 打卡时长上报间隔
        val durationMs = SettingsFacade.getInstance().getSettingOrDefault(
            "report_punch_card_duration", 10000L,
            "main_settings"
        )
        // The period is the setting in ms, or 10,000 when unset. The first run has zero delay, so
        // a span may be cut right at construction.
        startPunchCardTimer(durationMs)
        TimedPauseController.addListener(this)
    }

    override fun onAutoPause() {
        val player = videoContext.J()
        // Falls back to 0 when any step of the chain yields null.
        val currentPosition = player?.d() ?: 0
        // 只要触发自动暂停时，就代表非播放状态，就需要结束播放时长的累加
        updatePlayEndTime(currentPosition)
        uploadDuration(null)
        updatePlayStartTime(currentPosition)
    }

    override fun release() {
        // Cancelling stops future runs of the task; the listener is then removed before the base
        // cleanup.
        mTimer?.cancel()
        mTimer = null
        TimedPauseController.removeListener(this)
        super.release()
    }

    /**
     * Sends a fixed one-second record at the span start. For example, a start position of 65,400
     * ms gives playStartSec 65 and playEndSec 66, with endTs set to startTs + 1000. It skips
     * isPlaybackReportable, so it is sent even when the ids are 0.
     */
    private fun reportHistoryRecord() {
        val currentVideoModel = videoContext.q()
        val lessonId = currentVideoModel.lessonId
        val courseId = currentVideoModel.courseId
        val vid = currentVideoModel.videoUri
        val playStartSec = getPlayStartPosition() / 1000L
        val playEndSec = playStartSec + 1
        val startTs = getPlayStartTimeStamp()
        val endTs = startTs + 1000
        val record = HistoryRecord()
        record.lessonId = lessonId.toString()
        record.courseId = courseId.toString()
        record.playStartSec = playStartSec
        record.playEndSec = playEndSec
        record.startTs = startTs
        record.endTs = endTs
        record.vid = vid
        val list = listOf(record)
        PlayHistoryReporter.reportPlayHistory2(list)
    }

    private fun startPunchCardTimer(durationMs: Long) {
        mTimer = Timer()
        // run executes on the Timer's own thread, not the main thread. A tick cuts the span only
        // when all of these hold: a punch card is in progress, z() is true, the app is not in the
        // background, the user is not seeking, and no cast is available.
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
                //检测计时状态
                if (PunchCardManager2.isPunchCardInProgress()) {
                    val isInCasting = ByteCastHelper.isCastAvailable()
                    // 正常情况每10s累加上报一次播放时长
                    if (videoContext.z() && !getIsInBackground() && !getUserSeeking() && !isInCasting) {
                        val curPlayTime = videoContext.J()?.d() ?: 0

                        updatePlayEndTime(curPlayTime)
                        uploadDuration(null)
                        updatePlayStartTime(curPlayTime)
                    }
                }
            }
        }, 0, durationMs)
    }

    /**
     * Rejects a span whose start and end both truncate to second 0; otherwise requires non-zero
     * course and lesson ids. For example, with start 0 and end 800 ms, showSecond false gives 0..0
     * and returns false. showSecond true gives (800 + 1000) / 1000 = 1, so the check moves on to
     * the ids.
     */
    private fun isPlaybackReportable(showSecond: Boolean): Boolean {
        val start = getPlayStartPosition()
        val playStartSec = start / 1000L
        val playEndSec = if (showSecond) {
            (getPlayEndPosition() + 1000L) / 1000L
        } else {
            getPlayEndPosition() / 1000L
        }
        val videoContext = videoContext
        val videoModel = videoContext.q()
        val lessonId = videoModel.lessonId
        val courseId = videoModel.courseId
        if (playStartSec == 0L && playEndSec == playStartSec) {
            return false
        }
        return courseId != 0L && lessonId != 0L
    }

    override fun reportBackgroundStatus(isInBack: Boolean) {
        super.reportBackgroundStatus(isInBack)
        // In picture-in-picture mode isInBack is ignored, and the status comes from the
        // constructor flags alone.
        val screenState = if (mIsPipMode) {
            if (mIsLearningDoing) "learning_doing"
            else "pip"
        } else {
            if (isInBack) {
                "backstage"
            } else {
                "forestage"
            }
        }
        // Written only when the model has a logger-extra map.
        videoContext.q().videoLoggerExtra
            ?.put("status", screenState)
    }

    /**
     * Uses the span's real timestamps, unlike reportHistoryRecord. The seconds computed here match
     * those that isPlaybackReportable recomputes.
     */
    private fun reportDuration(showSecond: Boolean) {
        val currentVideoModel = videoContext.q()
        val lessonId = currentVideoModel.lessonId
        val courseId = currentVideoModel.courseId
        val uri = currentVideoModel.videoUri
        val playStartSec = getPlayStartPosition() / 1000L
        val playEndSec = if (showSecond) {
            // +1 秒，保证 1s 内的播放上报时长不为 0
            (getPlayEndPosition() + 1000L) / 1000L
        } else {
            getPlayEndPosition() / 1000L
        }
        if (!isPlaybackReportable(showSecond)) {
            return
        }
        val record = HistoryRecord()
        record.lessonId = lessonId.toString()
        record.courseId = courseId.toString()
        record.playStartSec = playStartSec
        record.playEndSec = playEndSec
        record.startTs = getPlayStartTimeStamp()
        record.endTs = getPlayEndTimeStamp()
        record.vid = uri
        AppLogger.debug("VideoDurationLogger Duration -->", "params $record")
        VideoPlayerLogger.logVerbose(
            "VideoDurationLogger Duration -->" + "reportHistory " +
                " playStartTime:" + getPlayStartPosition() +
                " playEndTime :" + getPlayEndPosition() +
                " playStartTimeStamp " + getPlayStartTimeStamp() +
                " playEndTimeStamp " + getPlayEndTimeStamp()
        )
        val list = listOf(record)
        PlayHistoryReporter.reportPlayHistory2(list)
    }

    override fun a(player: o?, playConfig: b_2?) {
        super.a(player, playConfig)
        reportHistoryRecord()
    }

    override fun a(
        player: o?,
        playConfig: b_2?,
        videoEvent: d?
    ): Boolean {
        // A baseCode event is handled fully here and returns true without calling super. The span
        // is closed at the player's position and uploaded before it restarts.
        if (videoEvent != null && videoEvent.a() == VideoEventTypes.baseCode) {
            updatePlayEndTime(player?.d())
            uploadDuration(player)
            // The new span starts at position 0, where the replay begins, before the play event
            // is logged.
            updatePlayStartTime(0)
            // Tags the play-start report below as a replay through the video entity's logger
            // extras.
            videoContext.q().getVideoEntity()?.videoLoggerExtra?.put("enter_method", "replay")
            val mediaView = videoContext.r()
            if (mediaView != null) {
                VideoLogger.reportVideoPlayStart(
                    true,
                    videoContext.f(),
                    videoContext.q().videoLoggerExtra as HashMap<String, Any?>?,
                    player?.r()
                )
                // After the play-start report, the end position is also reset to 0, so the new
                // span begins at 0..0.
                updatePlayEndTime(0)
                mediaView.a(a_2(209, 0L))
                mediaView.a(a_2(214))
            }
            return true
        }
        return super.a(player, playConfig, videoEvent)
    }

    override fun uploadPlayDuration(
        player: o?,
        duration: Long,
        viewPaused: Boolean,
        isCompleted: Boolean,
    ) {
        // Stored in the shared extras first, so the report below reads the current resolution from
        // the same map.
        videoContext.q().videoLoggerExtra
            ?.put(
                "resolution",
                ResolutionSelector.getResolutionNumber(player?.r())
            )

        VideoLogger.reportVideoCoursePauseDuration(
            videoContext.q().videoLoggerExtra as HashMap<String, Any?>?,
            duration,
            isCompleted,
            viewPaused,
            quickWatchTag,
            mIsPipMode,
            mIsLearningDoing,
            videoContext.f()
        )
    }

    override fun uploadPlayDurationWithSpeed(
        player: o?,
        duration: Long,
        viewPaused: Boolean,
        isCompleted: Boolean,
        speed: Float,
    ) {
        // History is reported first. viewPaused doubles as showSecond, so a paused upload rounds
        // its end up by one second.
        reportDuration(viewPaused)
        videoContext.q().videoLoggerExtra
            ?.put(
                "resolution",
                ResolutionSelector.getResolutionNumber(player?.r())
            )

        VideoLogger.reportVideoCoursePlayDuration(
            videoContext.q().videoLoggerExtra as HashMap<String, Any?>?,
            duration,
            speed,
            isCompleted,
            quickWatchTag,
            mIsPipMode,
            mIsLearningDoing,
            videoContext.f(),
            videoContext.w()
        )
        // Set after the report, so this value goes out with the next duration report.
        quickWatchTag = if (videoContext.a().isQuickLookShowing()) {
            "quick_watch"
        } else {
            ""
        }
    }
}
