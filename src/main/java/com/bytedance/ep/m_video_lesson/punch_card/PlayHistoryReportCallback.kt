/*
 * Receives play-history report responses and logs a completion event when the punch-card day count
 * changes from a known value, then remembers the new count.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apihistory.ReportPlayHistoryResponse

object PlayHistoryReportCallback : Function1<ApiResponse<ReportPlayHistoryResponse>, Unit> {

    override fun invoke(response: ApiResponse<ReportPlayHistoryResponse>) {
        // -1 means unknown, so the first response after start or a login change only records a
        // baseline; a change from 4 to 5 days logs, with a mission_type such as "10mins" when
        // singleCardTime is 600.
        response.data?.punchCardDetail?.let { d ->
            if (PunchCardController.lastCardDaysValue != -1 && d.cardDays != PunchCardController.lastCardDaysValue) {
                // 埋点
                LogEvent.EventBuilder.obtain("attendance_mission_complate")
                    .addString("mission_type", "${(PunchCardManager2.getPunchCardDetail2()?.singleCardTime ?: 0) / 60}mins")
                    .addInt("attendance_days", PunchCardManager2.getPunchCardDetail2()?.cardDays ?: 0)
                    .log()
                    .flush()
            }
            PunchCardController.setLastCardDays(d.cardDays)
        }
    }
}
