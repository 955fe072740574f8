/*
 * Implements DoodleLogger by sending events, properties and errors to BoardLogger and metrics to
 * SdkMonitorLogger, with timestamps taken from NtpClock.
 */
package com.edu.classroom.board

import android.os.Bundle
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.doodle.out.DoodleLogger
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

class BoardLogger2 @Inject constructor() : DoodleLogger {
    override fun getTimestamp() = NtpClock.now()

    override fun monitorEvent(serviceName: String, bundle: Bundle?) {
        BoardLogger.info(serviceName, bundle)
    }

    override fun monitorProperty(tag: String, message: String) {
        // Tag and message are joined into one debug string, e.g. tag=a, message=b.
        BoardLogger.debug("tag=$tag, message=$message")
    }

    override fun logError(serviceName: String, e: Throwable?, bundle: Bundle?) {
        BoardLogger.error(serviceName, e, bundle)
    }

    @Throws(JSONException::class)
    override fun monitorMetric(
        category: JSONObject?,
        metric: JSONObject?,
        extra: JSONObject?
    ) {
        // Every metric is reported under one fixed service name; the JSONException declaration
        // passes on to callers.
        SdkMonitorLogger.report("classroom_board_service", category, metric, extra)
    }
}
