/*
 * Sends monitoring records to SdkMonitorLogger and mirrors each one to Logger.d. Each helper adds
 * the room and user from ClassroomConfig2.instance, sometimes adds network-quality values from
 * RecentEventTracker, then reports. The JvmName makes Java callers see these functions on a
 * MonitorReporter class.
 */
@file:JvmName("MonitorReporter")

package com.edu.classroom.base.monitor

import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.base.utils.RecentEventTracker
import org.json.JSONObject

/**
 * Writes into params in place, adding each tracker value under its key only while the matching
 * flag is true; when a flag is false, its key is left out.
 */
fun addNetworkQuality(params: MutableMap<Any, Any?>) {
    if (RecentEventTracker.isRecentThread) {
        params["ttnet_http_rtt"] = RecentEventTracker.lastStateCode
    }
    if (RecentEventTracker.isRecentA) {
        params["rtc_tx_quality"] = RecentEventTracker.lastValueA
    }
    if (RecentEventTracker.isRecentB) {
        params["rtc_rx_quality"] = RecentEventTracker.lastValueB
    }
}

/**
 * A passed map is written into, not copied, so the caller sees the added keys; a room_id the
 * caller already set is kept, while userId is always overwritten.
 */
fun reportServiceStatus(serviceName: String, status: Int, map: MutableMap<Any, Any?>?) {
    val params: MutableMap<Any, Any?> = map ?: mutableMapOf()
    if (!params.containsKey("room_id")) {
        params["room_id"] = ClassroomConfig2.instance.appId
    }
    params["userId"] = ClassroomConfig2.instance.accountInfo.userId()
    val paramsJson = JSONObject(params)
    SdkMonitorLogger.reportService(serviceName, status, paramsJson)
    Logger.d("ev_monitor", "serviceName=$serviceName status=$status params=$params")
}

/**
 * Unlike reportServiceStatus, this overwrites room_id. Example: key "enter" with costTime 120
 * sends the metric {"enter":120}, and cost_time 120 appears again in the params.
 */
fun reportDetailLaunch(key: String, costTime: Long, map: MutableMap<Any, Any?>? = mutableMapOf()) {
    val params: MutableMap<Any, Any?> = map ?: mutableMapOf()
    params["room_id"] = ClassroomConfig2.instance.appId
    params["userId"] = ClassroomConfig2.instance.accountInfo.userId()
    params["cost_time"] = costTime
    addNetworkQuality(params)
    val metric = JSONObject().put(key, costTime)
    SdkMonitorLogger.reportServiceData(
            "detail_launch",
            metric,
            JSONObject(params)
    )
    Logger.d("monitor", "detail_launch key=$key time=$costTime params=$params")
}

fun reportLaunchTime(key: String, costTime: Long) {
    reportDetailLaunch(key, costTime)
}

fun reportEvent(serviceName: String,
                action: String,
                category: JSONObject?,
                metric: JSONObject?,
                extra: JSONObject?,
                params: JSONObject?) {
    val _extra = extra ?: JSONObject()
    val _category = category ?: JSONObject()
    val _metric = metric ?: JSONObject()
    // When both are empty, a holder entry of 0 goes into category, so the report never carries two
    // empty objects.
    if (_category.length() == 0 && _metric.length() == 0) {
        _category.put("holder", 0)
    }
    val outerJson = JSONObject()
    _extra.put("user_id", ClassroomConfig2.instance.accountInfo.userId())
    _extra.put("role", "student")
    if (NtpClock.isSynced()) {
        _extra.put("ntp_time", NtpClock.now())
    }
    _extra.put("action", action)
    // outerJson keeps a reference to _extra, so the params string added on the next line still
    // shows up in the report and in the log.
    outerJson.put("extra", _extra)
    params?.let { _extra.put("params", it.toString()) }
    Logger.d(
        "ev_monitor",
        "service=$serviceName action=$action category=$_category metric=$_metric outerJson=$outerJson"
    )
    SdkMonitorLogger.report(serviceName, _category, _metric, outerJson)
}
