/*
 * Process-wide state for one lesson's video watch time. Callers fill in the holder, the controller
 * and the durations. stopTracking adds the pending time to the total, reports it once and resets.
 */
package com.bytedance.ep.m_study.new_tab.video

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_study.new_tab.new_view_holder.LessonItem

object WatchDurationTracker {

    var tracking = false
    var pendingDuration = 0L
    var accumulatedDuration = 0L
    var visible = false

    var lessonHolder: LessonItem? = null
    var mediaController: LessonVideoController? = null

    /**
     * Empty when the holder, its lesson or its course id is missing.
     */
    private val courseId: String
        get() = this.lessonHolder?.lessonInfo?.courseId?.toString() ?: ""

    fun stopTracking() {
        mediaController?.apply {
            removeListeners()
            getMediaView()?.n()
        }
        accumulatedDuration += pendingDuration
        // Nothing is reported for a zero total; both counters reset only after a report.
        if (accumulatedDuration != 0L) {
            reportDuration()
            accumulatedDuration = 0L
            pendingDuration = 0L
        }
        tracking = false
    }

    private fun reportDuration() {
        LogEvent.EventBuilder.obtain("course_video_play_duration")
            .apply {
                // course_id and goods_id are sent only when the holder has lesson info; goods_id
                // defaults to 0.
                lessonHolder?.lessonInfo?.let {
                    addString("course_id", courseId)
                    addLong("goods_id", lessonHolder?.extraId ?: 0L)
                }
            }.addString("source_tab", "study")
            .addString("source_scene", "watch_history")
            .addLong("duration", accumulatedDuration)
            .flush()
    }
}
