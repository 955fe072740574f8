/*
 * Builds and flushes LogEvent analytics events for live rooms, covering end feedback, lag feedback
 * options and watch duration, with each field added as a string.
 */
package com.bytedance.ep.m_live_broadcast.util

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.utils.toFlagString

object LiveBroadcastTracker {

    /**
     * The boolean source becomes the feedback field through toFlagString.
     */
    fun reportEndFeedback(userId: String?, roomId: String?, source: Boolean) {
        LogEvent.EventBuilder.obtain("classroom_EP_mobile_end_feedback")
            .addString("user_id", userId)
            .addString("room_id", roomId)
            .addString("feedback", source.toFlagString())
            .flush()
    }

    fun reportLagFeedbackOption(roomId: String?, teacherId: String?, teacherName: String?, option: String) {
        LogEvent.EventBuilder.obtain("live_lag_feedback_option_submit")
            .addString("room_id", roomId)
            .addString("teacher_id", teacherId)
            .addString("teacher_name", teacherName)
            .addString("option", option)
            .flush()
    }

    /**
     * The duration is sent as a decimal string of whatever the caller passes.
     * ClassroomListenerProxy passes elapsed milliseconds and always sets isSuccess to true, so
     * that caller always reports success.
     */
    fun reportWatchDuration(roomId: String?, teacherId: String?, teacherName: String?, duration: Long, isSuccess: Boolean) {
        LogEvent.EventBuilder.obtain("live_watch_duration")
            .addString("room_id", roomId)
            .addString("teacher_id", teacherId)
            .addString("teacher_name", teacherName)
            .addString("duration", duration.toString())
            .addString("status", if (isSuccess) "success" else "fail")
            .flush()
    }

}
