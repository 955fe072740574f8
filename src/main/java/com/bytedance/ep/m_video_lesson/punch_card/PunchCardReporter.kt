/*
 * Sends punch-card analytics events through LogEvent and flushes each one right after logging it.
 * Popup events carry the attend status the caller passes in. The related-click event takes its
 * button name from the current punch-card detail.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.rpc_idl.model.ep.modelincentive.PunchCardDetail

object PunchCardReporter {
    fun trackAttendPopupShow(attendStatus: String) {
        LogEvent.EventBuilder.obtain("course_study_attendance_popup_show")
            .addString("attend_status", attendStatus)
            .log()
            .flush()
    }

    fun trackAttendPopupClick(attendStatus: String, buttonName: String) {
        LogEvent.EventBuilder.obtain("course_study_attendance_popup_click")
            .addString("attend_status", attendStatus)
            .addString("button_name", buttonName)
            .log()
            .flush()
    }

    private fun getButtonName(detail: PunchCardDetail?): String {
        // Statuses 1, 2 and 3 map to their own button names; a null detail or any other status
        // falls back to "attend_now", the same as status 1.
        return when (detail?.punchCardStatus) {
            1 -> "attend_now"
            2 -> "check_process"
            3 -> "check_medal"
            else -> "attend_now"
        }
    }

    fun trackRelatedClick(courseType: String?, courseId: String?) {
        // The detail is read at click time, so the button name follows the latest status.
        val buttonName = getButtonName(PunchCardManager2.getPunchCardDetail2())
        LogEvent.EventBuilder.obtain("play_page_7day_relate_click")
            .addString("course_type", courseType)
            .addString("course_id", courseId)
            .addString("button_name", buttonName)
            .log()
            .flush()
    }
}
