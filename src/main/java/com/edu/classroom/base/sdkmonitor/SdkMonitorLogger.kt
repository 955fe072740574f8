/*
 * Forwards events and service reports to a on the object from provide(), passing copies of the
 * JSON arguments. When provide() returns null, that forwarding is skipped. reportService and
 * reportServiceData both lead into reportServiceFull. report leads into reportWithCommonFields,
 * which also adds classroom fields and calls the configured logMonitor.
 */
package com.edu.classroom.base.sdkmonitor

import com.edu.classroom.base.config.ClassroomConfig2
import org.json.JSONObject

object SdkMonitorLogger {
    /**
     * Copies top-level keys only, so nested objects and arrays stay shared with the original; null
     * input returns null.
     */
    private fun copyJson(oldData: JSONObject?): JSONObject? {
        if (oldData == null) {
            return null
        } else {
            return JSONObject().apply {
                for (key in oldData.keys()) {
                    this.put(key, oldData.get(key))
                }
            }
        }
    }

    fun logEvent(logType: String, data: JSONObject?) {
        provide()?.a(logType, copyJson(data))
    }

    fun reportService(serviceName: String, i: Int, data: JSONObject?) {
        reportServiceFull(serviceName, i, null, copyJson(data))
    }

    fun reportServiceData(serviceName: String, data: JSONObject?, data1: JSONObject?) {
        // Always reports status 0.
        reportServiceFull(serviceName, 0, copyJson(data), copyJson(data1))
    }

    fun reportServiceFull(serviceName: String, i: Int, data: JSONObject?, data1: JSONObject?) {
        provide()?.a(serviceName, i, copyJson(data), copyJson(data1))
    }

    fun report(
        serviceName: String,
        data: JSONObject? = null,
        data1: JSONObject? = null,
        data2: JSONObject? = null
    ) {
        reportWithCommonFields(serviceName, data, data1, data2)
    }

    /**
     * When data is non-null, the caller's own object gains the three keys, and they remain on it
     * after the call. With null data, no fields are added.
     */
    fun reportWithCommonFields(
        serviceName: String,
        data: JSONObject? = null,
        data1: JSONObject? = null,
        data2: JSONObject? = null
    ) {
        // Attach classroom fields to the category before reporting
        data?.put("class_type", ClassroomConfig2.instance.deviceId)?.put("scene", ClassroomConfig2.instance.channel)
            ?.put("classroom_id", ClassroomConfig2.instance.appId)

        provide()?.a(serviceName, copyJson(data), copyJson(data1), copyJson(data2))
        // Receives the original objects rather than the copies, and runs even when provide()
        // returns null.
        ClassroomConfig2.instance.qualityConfig.logMonitor.invoke(serviceName, data, data1, data2)
    }
}
