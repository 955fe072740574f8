/*
 * Sends one monitor event, classroom_mark_service, whose JSON extra carries the given mark result
 * under mark_result.
 */
package com.edu.classroom.tools.api.provider

import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import org.json.JSONObject

object MarkReporter {
    fun reportMarkResult(markResult: Int) {
        val extra = JSONObject()
        extra.put("mark_result", markResult)
        SdkMonitorLogger.report("classroom_mark_service", extra)
    }
}
