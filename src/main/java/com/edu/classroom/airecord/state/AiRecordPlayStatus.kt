/*
 * Teacher-stream video monitor that turns player lifecycle, seek, speed and state callbacks into
 * analytics events, each with a Bundle of extras. It keeps per-session state. The controller sets
 * playSession and startTime. lastVideoReadyTime is refreshed on play errors. frozenStartTime pairs
 * a frozen-start event from setVideoId with at most one frozen-end event from setSource. It is
 * scoped to the classroom, so the controller's writes are seen by later callbacks on the same
 * instance.
 */
package com.edu.classroom.airecord.state

import android.os.Bundle
import com.edu.classroom.airecord.log.AiRecordAnalytics
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.log.EduLogger
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.monitor.VideoMonitor
import javax.inject.Inject

@ClassroomScope
class AiRecordPlayStatus @Inject constructor() :
    VideoMonitor {

    override fun getType(): String = "teacher"

    override fun getLogger(): EduLogger = AiRecordAnalytics

    /**
     * This is the base for durations in logVideoState. It stays 0 until the controller sets it,
     * and until then durations equal the raw NTP time.
     */
    var startTime = 0L
    /**
     * This is sent as the first-frame time in frozen events. It is 0 until the first
     * reportPlayError.
     */
    var lastVideoReadyTime = 0L
    /**
     * This is non-null only between a frozen-start event and its matching end.
     */
    private var frozenStartTime: Long? = null
    var playSession: String = ""

    override fun onPlay() {
        AiRecordAnalytics.i(EVENT_PLAY_START)
    }

    override fun onPause() {
        AiRecordAnalytics.i(EVENT_PLAY_PAUSE)
    }

    override fun onStop() {
        AiRecordAnalytics.i(EVENT_PLAY_RELEASE)
    }

    override fun onRelease() {
        AiRecordAnalytics.i(EVENT_PLAY_COMPLETE)
    }

    override fun setSpeed(speed: Float) {
        val bundle = Bundle().apply {
            putFloat(EXTRA_SPEED, speed)
        }
        AiRecordAnalytics.i(EVENT_SPEED, bundle)
    }

    override fun setVideoType(seekPosition: Int) {
        // The value is logged as a play_seek event under the seek_position extra.
        val bundle = Bundle().apply {
            putInt(EXTRA_SEEK_POSITION, seekPosition)
        }
        AiRecordAnalytics.i(EVENT_SEEK, bundle)
    }

    override fun setVideoId(teacherVid: String) {
        // The same timestamp is also used as the trace id, so start and end events can be matched.
        // A second setVideoId before setSource overwrites it, and the earlier start then never
        // gets an end event.
        frozenStartTime = NtpClock.now()
        val bundle = Bundle().apply {
            putString(EXTRA_VIDEO_ID, teacherVid)
            putLong(EXTRA_FIRST_FRAME_TIME, lastVideoReadyTime)
            putLong(EXTRA_TIME, NtpClock.now())
            putString(EXTRA_TRACE_ID, frozenStartTime?.toString() ?: "")
            putString(EXTRA_PLAY_SESSION, playSession)
        }
        AiRecordAnalytics.i(EVENT_VIDEO_FROZEN_START, bundle)
    }

    override fun setSource(teacherVid: String) {
        // With no pending start, nothing is logged. Clearing the start at the end means repeated
        // calls log only once.
        if (frozenStartTime == null) {
            return
        }
        val bundle = Bundle().apply {
            putString(EXTRA_VIDEO_ID, teacherVid)
            putLong(EXTRA_FIRST_FRAME_TIME, lastVideoReadyTime)
            putLong(EXTRA_TIME, NtpClock.now())
            putString(EXTRA_TRACE_ID, frozenStartTime?.toString() ?: "")
            putString(EXTRA_PLAY_SESSION, playSession)
        }
        AiRecordAnalytics.i(EVENT_VIDEO_FROZEN_END, bundle)
        frozenStartTime = null
    }

    override fun reportCode(type: Int, code: Int, teacherId: String) {
        // The type argument is logged as the error code with status 1. For example, a startTime of
        // 10,000 and a now of 12,500 give a duration of 2,500.
        logVideoState(false, NtpClock.now() - startTime, type, teacherId)
    }

    override fun reportPlayError(code: Int, teacherId: String, vid: String, hasOnlyAudio: Boolean, ntpTime: Int) {
        // Errors are logged with the given error code.
        logVideoState(true, NtpClock.now() - startTime, code, teacherId)
        // This is updated after the error is logged, so frozen events fired later carry this time.
        lastVideoReadyTime = NtpClock.now()
    }

    private fun logVideoState(
        error: Boolean,
        duration: Long,
        errorCode: Int,
        id: String?
    ) {
        val bundle = Bundle().apply {
            // Status is 1 for normal states and 0 for errors.
            putInt(EXTRA_STATUS, if (!error) 1 else 0)
            putLong(EXTRA_DURATION, duration)
            putInt(EXTRA_ERROR_CODE, errorCode)
            // For example, id "t1" at NTP time 5,000 gives "t1_5000". A null id is written as
            // "null".
            putString(EXTRA_AI_RECORD_ID, "${id}_${NtpClock.now()}")
        }
        AiRecordAnalytics.i(EVENT_AI_RECORD_STATE, bundle)
    }

    companion object {
        private const val EXTRA_STATUS = "status"
        private const val EXTRA_DURATION = "duration"
        private const val EXTRA_ERROR_CODE = "err_code"
        private const val EXTRA_AI_RECORD_ID = "ai_record_id"
        private const val EVENT_AI_RECORD_STATE = "client_ai_record_video_state"

        private const val EXTRA_SPEED = "speed"
        private const val EXTRA_SEEK_POSITION = "seek_position"
        private const val EXTRA_VIDEO_ID = "video_id"
        private const val EXTRA_FIRST_FRAME_TIME = "first_frame_time_ms"
        private const val EXTRA_TIME = "time_ms"
        private const val EXTRA_TRACE_ID = "trace_id"
        private const val EXTRA_PLAY_SESSION = "play_session"

        private const val EVENT_PLAY_START = "play_start"
        private const val EVENT_PLAY_PAUSE = "play_pause"
        private const val EVENT_PLAY_RELEASE = "play_release"
        private const val EVENT_PLAY_COMPLETE = "play_complete"
        private const val EVENT_SPEED = "play_change_speed"
        private const val EVENT_SEEK = "play_seek"
        private const val EVENT_VIDEO_FROZEN_START = "client_airecord_video_frozen_start"
        private const val EVENT_VIDEO_FROZEN_END = "client_airecord_video_frozen_end"
    }
}
