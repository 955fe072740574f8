/*
 * When a room is entered with AI-record room info, sets the shared playback clock from the room's
 * begin time and opens a new play session on the teacher monitor. It then converts the teacher and
 * student video info into player inputs and asks the sync video manager to prepare them from the
 * last play position. Load time is reported, and success and failure are logged. Any other room
 * info completes at once. syncVideoManager is field-injected, so it must be set before
 * onRoomEntered runs.
 */
package com.edu.classroom.airecord

import android.content.Context
import com.edu.classroom.airecord.log.AiRecordAnalytics
import com.edu.classroom.airecord.state.AiRecordPlayStatus
import com.edu.classroom.airecord.state.PlaybackClock
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.timed
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.monitor.VideoMonitor
import com.edu.classroom.playback.EduVideoInfo
import com.edu.classroom.playback.SyncVideoManager
import com.edu.classroom.room.RoomLifecycleCallbacks
import com.edu.classroom.room.module.AIRecordRoomInfo
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.common.UserVideoInfo
import io.reactivex.Completable
import org.json.JSONObject
import java.util.UUID
import javax.inject.Inject

class AiRecordVideoController @Inject constructor(
    private val context: Context,
    private val progressManager: PlaybackClock,
    private val playStatusLogger: VideoMonitor
) :
    RoomLifecycleCallbacks {

    @Inject
    lateinit var syncVideoManager: SyncVideoManager

    override fun onRoomStart() {
        super.onRoomStart()
    }

    override fun onRoomStop() {
        super.onRoomStop()
    }

    override fun onRoomExit(): Completable {
        AiRecordAnalytics.i("VideoController ExitRoom")
        return Completable.complete()
    }

    /**
     * Room info of another type gives an already-complete Completable. So does a null result from
     * startPlayback, which happens when prepare returns null.
     */
    override fun onRoomEntered(result: RoomInfoProvider): Completable {
        return (result as? AIRecordRoomInfo)?.run {
            startPlayback(this)
        } ?: Completable.complete()
    }

    /**
     * Absent start time, duration and token are replaced by zero or empty values, so EduVideoInfo
     * always receives non-null fields.
     */
    private fun toPlaybackVideoInfo(info: UserVideoInfo): EduVideoInfo {
        return EduVideoInfo(
            userId = info.user_id,
            vid = info.vid,
            startTime = info.video_start_ts_ms ?: 0L,
            duration = info.video_duration_ms ?: 0L,
            playAuthToken = info.play_auth_token ?: ""
        )
    }

    private fun startPlayback(roomInfo: AIRecordRoomInfo): Completable? {

        // The begin timestamp is multiplied by 1000 so the clock can subtract it from
        // NtpClock.now() in milliseconds; for example, 1,700,000 becomes 1,700,000,000. The !!
        // throws before anything is prepared if the timestamp is null.
        progressManager.setStartTimestamp(
            roomInfo.roomInfo.real_begin_ts!! * 1000
        )
        (playStatusLogger as? AiRecordPlayStatus)?.run {
            playSession = UUID.randomUUID().toString()
            startTime = NtpClock.now()
        }

        val teacherVideoId = toPlaybackVideoInfo(roomInfo.teacherVideoInfo)
        val studentVideoIds = roomInfo.studentVideoInfos.map { item ->
            toPlaybackVideoInfo(item)
        }

        // Each ?. step propagates a null from prepare. Otherwise completion is logged, the time
        // measured by timed is reported under playback_video_load_duration, and errors are logged.
        return syncVideoManager.prepare(
            teacherVideoId,
            studentVideoIds,
            emptyList(),
            roomInfo.lastPlayPosition
        )?.doOnComplete(::onPlayerPrepared)?.timed { duration ->
            SdkMonitorLogger.report(
                "classroom_playback_service",
                null,
                JSONObject().put(
                    "playback_video_load_duration",
                    duration
                )
            )
        }?.doOnError(::onPrepareFailed)
    }

    private fun onPlayerPrepared() {
        AiRecordAnalytics.i("player prepared")
    }

    private fun onPrepareFailed(e: Throwable) {
        AiRecordAnalytics.e("player prepare failed", e)
    }
}
