/*
 * Sends playback analytics events for the classroom playback mask. Every method gets a LogEvent
 * builder for a fixed event name, adds the caller's params map plus any extra fields, and flushes
 * it at once. No state is kept between calls, so the methods can be called in any order.
 */
package com.bytedance.ep.m_classroom.mask.playback

import com.bytedance.ep.business_utils.debug.LogEvent

object PlaybackTracker {

    fun reportDrag(params: Map<String, Any?>) {
        LogEvent.EventBuilder.obtain(
            "epclass_playback_drag"
        ).addAll(
            params
        ).flush()
    }

    /**
     * The full_screen flag is added here as the int 1, while reportSpeedRate adds it as the string
     * "1".
     */
    fun reportSpeedClick(params: Map<String, Any?>) {
        LogEvent.EventBuilder.obtain(
            "epclass_playback_speed_click"
        ).addAll(
            params
        ).addInt(
            "full_screen", 1
        ).flush()
    }

    fun reportLongPress(params: Map<String, Any?>) {
        LogEvent.EventBuilder.obtain(
            "epclass_playback_long_press"
        ).addAll(
            params
        ).flush()
    }

    fun reportLeftUpDown(params: Map<String, Any?>) {
        LogEvent.EventBuilder.obtain(
            "epclass_playback_left_up_down"
        ).addAll(
            params
        ).flush()
    }

    fun reportRightUpDown(params: Map<String, Any?>) {
        LogEvent.EventBuilder.obtain(
            "epclass_playback_right_up_down"
        ).addAll(
            params
        ).flush()
    }

    fun reportSettingClick(params: Map<String, Any?>) {
        LogEvent.EventBuilder.obtain(
            "playback_setting_click"
        ).addAll(
            params
        ).flush()
    }

    /**
     * The speed is written with Float's string form, so 1.5f is sent as the rate "1.5".
     */
    fun reportSpeedRate(params: Map<String, Any?>, speed: Float) {
        LogEvent.EventBuilder.obtain(
            "playback_speed_rate_click"
        ).addAll(
            params
        ).addString(
            "full_screen", "1"
        ).addString(
            "rate", "$speed"
        ).flush()
    }

    /**
     * The clock duration is the playback duration divided by the fixed 3x rate and truncated, so
     * 10 gives 3 and 90 gives 30, and the rate is sent as "3.0".
     */
    fun reportDurationAtRate(params: Map<String, Any?>, duration: Int) {
        val dtSpeed = (duration / 3f).toInt()
        reportPlaybackDuration(params, 3f.toString(), duration, dtSpeed)
    }

    /**
     * Unlike the other reporters, any Throwable from building or flushing this event is caught and
     * dropped, so the caller never sees it.
     */
    fun reportPlayControl(params: Map<String, Any?>, toStatus: String) {
        try {
            LogEvent.EventBuilder.obtain(
                "live_backstage_play_control"
            ).addString(
                "to_status", toStatus
            ).addAll(
                params
            ).flush()
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Maps the flag to the status string: true sends "continue" and false sends "pause".
     */
    fun reportPause(params: Map<String, Any?>, isContinue: Boolean) {
        LogEvent.EventBuilder.obtain(
            "epclass_playback_pause"
        ).addString(
            "status", if (isContinue) "continue" else "pause"
        ).addAll(
            params
        ).flush()
    }

    /**
     * The caller passes both the playback-position duration and the clock duration, so the two can
     * differ when the rate is not 1.
     */
    fun reportPlaybackDuration(
        params: Map<String, Any?>,
        rate: String,
        duration: Int,
        clockDuration: Int
    ) {
        LogEvent.EventBuilder.obtain(
            "epclass_playback_duration"
        ).addAll(
            params
        ).addInt(
            "duration", duration
        ).addString(
            "rate", rate
        ).addInt(
            "clock_duration", clockDuration
        ).flush()
    }
}
