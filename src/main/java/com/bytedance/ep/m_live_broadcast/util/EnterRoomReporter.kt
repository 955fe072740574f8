/*
 * Sends a room entry outcome to MonitorReporter as the enter_room_result status, converting the
 * success flag with booleanToInt and attaching the room id and error text.
 */
package com.bytedance.ep.m_live_broadcast.util

import com.bytedance.ep.business_utils.monitor.MonitorReporter
import com.bytedance.ep.utils.booleanToInt
import org.json.JSONObject

object EnterRoomReporter {

    fun reportEnterRoomResult(isSucceed: Boolean, roomId: String?, error: String?) {
        MonitorReporter.reportStatusRate("enter_room_result", isSucceed.booleanToInt(),
            JSONObject().put("room_id", roomId).put("error_info", error))
    }

}
