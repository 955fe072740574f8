package com.tt.android.qualitystat.base

import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONObject

/**
 * Reports a start or end that expired with no partner on the time axis.
 */
object EventReporter {
    fun reportUnmatched(mainScene: String, scene: String, type: String, status: String, extra: JSONObject?) {
        val params = EventParams().putAll(extra)
            .put("main_scene", mainScene).put("sub_scene", scene)
            .put("event_type", type).put("event_status", status).build()
        AppLogNewUtils.onEventV3("user_perceptible_abnormal_time_event", params)
    }
}
