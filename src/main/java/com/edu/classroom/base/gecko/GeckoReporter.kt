/*
 * Sends gecko status codes to the SDK monitor as one-key metrics under "classroom_gecko_service".
 * Init and intercept results are also logged; update results are only reported, with group,
 * channel and version as dimensions.
 */
package com.edu.classroom.base.gecko

import android.os.Bundle
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import org.json.JSONObject

object GeckoReporter {

    /**
     * Codes sent by GeckoUpdater: 0 updated or nothing to update, 1 not initialized when the retry
     * timer ends, 2 switch off, 3 server version check failed, 4 update failed.
     */
    fun reportInitResult(status: Int) {
        val bundle = Bundle()
        bundle.putInt("status", status)
        GeckoLog.i("gecko_init_result", bundle)
        val metricsJson = JSONObject()
        metricsJson.put("gecko_init_result", status)
        SdkMonitorLogger.report("classroom_gecko_service", metricsJson, null, null)
    }

    fun reportInterceptResult(status: Int) {
        val bundle = Bundle()
        bundle.putInt("status", status)
        GeckoLog.i("gecko_intercept_result", bundle)
        val metricsJson = JSONObject()
        metricsJson.put("gecko_intercept_result", status)
        SdkMonitorLogger.report("classroom_gecko_service", metricsJson)
    }

    fun reportUpdateResult(status: Int, group: String, channel: String?, version: Long) {
        val metricsJson = JSONObject()
        metricsJson.put("gecko_update_result", status)
        val dimJson = JSONObject()
        dimJson.put("group", group)
        dimJson.put("channel", channel ?: "")
        dimJson.put("version", version)
        SdkMonitorLogger.report("classroom_gecko_service", metricsJson, null, dimJson)
    }
}
