/*
 * Gson fills this feedback reply from err_code, message and feedback_id; missing keys keep the
 * defaults set here.
 */
package com.bytedance.ep.rpc_idl.business_model.feedback

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FeedbackResponse : Serializable {
    @SerializedName("err_code")
    var errCode: Int = 0
    @SerializedName("message")
    var message: String? = ""
    @SerializedName("feedback_id")
    var feedbackId: Long? = 0
}
