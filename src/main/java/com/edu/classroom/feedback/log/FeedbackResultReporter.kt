/*
 * Sends one feedback result code to SdkMonitorLogger under the event classroom_feedback_service.
 */
package com.edu.classroom.feedback.log

import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import org.json.JSONObject

object FeedbackResultReporter {
    /**
     * feedback的路径：classroom_feedback_service，返回结果v1和v2
     * feedback_result_v1，feedback_result_v2
     */
    fun reportFeedbackResult(useV2: Boolean, result: Int) {
        // The JSON holds a single key, feedback_result_v2 or feedback_result_v1 depending on
        // useV2; for example, useV2 true with result 0 gives {feedback_result_v2: 0}.
        val JSONData = JSONObject().apply {
            put(if (useV2) "feedback_result_v2" else "feedback_result_v1",
                result)
        }
        SdkMonitorLogger.report("classroom_feedback_service", JSONData)
    }
}
