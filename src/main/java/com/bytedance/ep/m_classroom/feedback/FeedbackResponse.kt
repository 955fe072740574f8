/*
 * Holds the feedback submit reply that Gson maps from err_code, message and feedback_id.
 */
package com.bytedance.ep.m_classroom.feedback

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FeedbackResponse : Serializable {
    @SerializedName("err_code")
    var errCode: Int = 0

    @SerializedName("message")
    var message: String = ""

    @SerializedName("feedback_id")
    var feedbackId: Long? = 0
}
