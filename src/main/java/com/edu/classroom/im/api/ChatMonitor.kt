/*
 * Sends chat metrics to SdkMonitorLogger under the event name classroom_chat_service. Each report
 * splits its data into category, metrics and tracing JSON objects, and any part without data is
 * passed as null or omitted.
 */
package com.edu.classroom.im.api

import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import org.json.JSONObject

object ChatMonitor {
    fun reportFunctionClick(function: ChatFunction, enable: Boolean) {
        val category = JSONObject(mapOf(
            "im_function_click" to function.name,
            "im_function_enable" to enable
        ))
        SdkMonitorLogger.reportWithCommonFields("classroom_chat_service", category)

        // Only function clicks are also written through ChatLogger. The other reports here go to
        // the monitor alone.
        ChatLogger.reportFunctionClick(function, enable)
    }

    fun reportSendClick(content: String) {
        val category = JSONObject(mapOf(
            "send_chat_message_click" to 0
        ))

        val tracing = JSONObject(mapOf(
            "content" to content
        ))
        SdkMonitorLogger.reportWithCommonFields("classroom_chat_service", category, null, tracing)
    }

    fun reportSendResult(sendStatus: Int, content: String, duration: Long) {
        val category = JSONObject(mapOf(
            "send_chat_message_status" to sendStatus
        ))

        // Only status 0 counts as success. For example, reportSendResult(3, "hi", 120) sends
        // {"fail_duration":120}, so each report carries exactly one duration key.
        val metrics = JSONObject(mapOf(
            if (sendStatus == 0) {
                "success_duration" to duration
            } else {
                "fail_duration" to duration
            }
        ))

        val tracing = JSONObject(mapOf(
            "content" to content
        ))
        SdkMonitorLogger.reportWithCommonFields("classroom_chat_service", category, metrics, tracing)
    }

    /**
     * size defaults to 0, and duration comes after it, so a caller that skips size must pass
     * duration by name.
     */
    fun reportChatHistory(result: Int, size: Int = 0, duration: Long) {
        val category = JSONObject(mapOf(
            "get_chat_history_status" to result
        ))

        // A result of 0 records history_success_duration. Any other value records
        // history_fail_duration.
        val metrics = JSONObject(mapOf(
            if (result == 0) {
                "history_success_duration" to duration
            } else {
                "history_fail_duration" to duration
            }
        ))

        val tracing = JSONObject(mapOf(
            "get_chat_history_size" to size
        ))
        SdkMonitorLogger.reportWithCommonFields("classroom_chat_service", category, metrics, tracing)
    }
}
