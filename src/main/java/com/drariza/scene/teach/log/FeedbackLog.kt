/*
 * Sends feedback tracking events through a caller-supplied EventSink: one for opening feedback and
 * one for submitting it, which carries the chosen options, the detail text and the outcome.
 */
package com.drariza.scene.teach.log

import android.os.Bundle
import com.drariza.scene.base.log.SceneLogger
import com.edu.classroom.base.event.EventSink

/**
@description：反馈相关埋点
 */
object FeedbackLog : SceneLogger("feedback") {
    fun logFeedbackClick(teaLog: EventSink) {
        teaLog.onEvent("classroom_EP_mobile_feedback_click")
    }

    fun logFeedbackSubmit(
        teaLog: EventSink,
        feedback_option_map: HashMap<Int, String>,
        feedback_detail: String,
        isSuccess: Boolean
    ) {
        // Joins the option values with a comma after each one, so {1:"A", 2:"B"} becomes "A,B,".
        // The order follows HashMap iteration, not key order.
        var feedback_option = ""
        feedback_option_map.forEach {
            feedback_option += "${it.value},"
        }
        teaLog.onEvent("classroom_EP_mobile_feedback_submit_click", Bundle().apply {
            putString("feedback_option", feedback_option)
            putString("feedback_detail", feedback_detail)
            // Sent as the text "true" or "false", not as a boolean.
            putString("is_success", isSuccess.toString())
        })
    }
}
