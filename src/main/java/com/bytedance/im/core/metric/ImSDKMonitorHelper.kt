package com.bytedance.im.core.metric

import org.json.JSONObject

/**
 * Forwards upload-SDK events to the host monitor.
 */
object ImSDKMonitorHelper {

    fun monitorTeaEvent(event: String, params: JSONObject?) {
        IMMonitor.monitorTeaEvent(event, params)
    }
}
