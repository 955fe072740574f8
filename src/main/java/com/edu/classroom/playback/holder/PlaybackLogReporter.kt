/*
 * Implements VideoMonitor by writing each monitor event as a named PlaybackLogger entry, with its
 * arguments packed into a Bundle. Most methods keep no state; setVideoId and setSource share
 * stallStartTime, so the trace id logged by setSource matches the one from setVideoId only when
 * setVideoId ran first. The event names and bundle keys are set here per method and are what
 * readers of the log see.
 */
package com.edu.classroom.playback.holder

import android.os.Bundle
import androidx.core.os.bundleOf
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.log.EduLogger
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.monitor.VideoMonitor
import com.edu.classroom.playback.log.PlaybackLogger
import javax.inject.Inject

@ClassroomScope
class PlaybackLogReporter @Inject constructor() : VideoMonitor {

    override fun getLogger(): EduLogger = PlaybackLogger

    override fun getType(): String = role
    private var stallStartTime: Long = 0
    private var tag = ""
    private var role = "teacher"

    override fun onPlay() {
        PlaybackLogger.i("playback_start")
    }

    override fun onPause() {
        PlaybackLogger.i("play_pause")
    }


    override fun onStop() {
        PlaybackLogger.i("play_release")
    }

    override fun onRelease() {
        PlaybackLogger.i("play_complete")
    }

    override fun setSpeed(speed: Float) {
        PlaybackLogger.i("play_change_speed", Bundle().also { it.putFloat("speed", speed) })
    }

    override fun setVideoType(seekPosition: Int) {
        PlaybackLogger.i("play_change_speed",
            Bundle().also { it.putInt("seek_position", seekPosition) })
    }

    override fun setVideoId(teacherVid: String) {
        // Records the start time on the NTP clock; setSource reuses this value so the begin and
        // end entries carry the same trace id.
        stallStartTime = NtpClock.currentTimeMillis()
        PlaybackLogger.i("playback_video_stall_begin",
            bundleOf("vid" to teacherVid, "trace_id" to SdkMonitor.getTraceId(stallStartTime)))
    }

    override fun setSource(teacherVid: String) {
        // If setVideoId never ran, stallStartTime is still 0 and the trace id is derived from 0.
        PlaybackLogger.i("playback_video_stall_end",
            bundleOf("vid" to teacherVid, "trace_id" to SdkMonitor.getTraceId(stallStartTime)))
    }

    override fun reportCode(errorCode: Int, index: Int, teacherId: String) {
        // Only errorCode is logged; index and teacherId are not put into the bundle.
        PlaybackLogger.i("play_error",
            Bundle().also { it.putInt("errorCode", errorCode) })
    }

    override fun reportPlayError(
        errorCode: Int,
        teacherId: String,
        vid: String,
        isRetry: Boolean,
        duration: Int
    ) {
        PlaybackLogger.i(
            "playback_prepare",
            Bundle().also {
                // Arguments map by position: errorCode goes under resolution and isRetry under
                // is_dash; teacherId is not logged.
                it.putInt("resolution", errorCode)
                it.putString("vid", vid)
                it.putBoolean("is_dash", isRetry)
                it.putInt("duration", duration)
            }
        )
    }
}
