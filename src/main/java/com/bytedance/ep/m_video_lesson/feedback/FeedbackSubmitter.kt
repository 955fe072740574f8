package com.bytedance.ep.m_video_lesson.feedback

import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.rpc_client.FeedbackServiceClient
import com.bytedance.ep.rpc_idl.business_model.feedback.FeedbackResponse
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse

/**
 * Sends a feedback text to the app's feedback service. The call runs in the background; its answer
 * is only logged.
 */
object FeedbackSubmitter {

    private const val TAG = "FeedbackSubmitter"

    /** Posts [content] as a feedback from the page named by [from], with no contact. */
    fun submitFeedback(content: String, from: String) {
        ApiServiceFactory.createService(FeedbackServiceClient::class.java)
            .postFeedback(content, "", AppConfig.getInternalAppName(), from)
            .enqueue(object : Callback<FeedbackResponse> {
                override fun onResponse(call: Call<FeedbackResponse>, response: SsResponse<FeedbackResponse>) {
                    AppLogger.debug(TAG, "submitFeedback success, feedbackId=${response.body()?.feedbackId}")
                }

                override fun onFailure(call: Call<FeedbackResponse>, t: Throwable) {
                    AppLogger.debug(TAG, "submitFeedback fail, $t")
                }
            })
    }
}
