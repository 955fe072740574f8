/*
 * Declares a single form-encoded POST to a fixed absolute URL, sending each argument as a named
 * form field.
 */
package com.bytedance.ep.rpc_idl.assist.rpc_client

import com.bytedance.ep.rpc_idl.business_model.feedback.FeedbackResponse
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST

interface FeedbackServiceClient {
  /**
   * extra_params defaults to an empty string, so Kotlin callers may omit it and a non-null value
   * is still passed.
   */
  @FormUrlEncoded
  @POST(a = "https://i.api.example/feedback/2/post_message/")
  fun postFeedback(@Field(a = "content") content: String,
                   @Field(a = "contact") contact: String,
                   @Field(a = "appkey") appkey: String,
                   @Field(a = "from") from: String,
                   @Field(a = "extra_params") extraParams: String = ""): b_2<FeedbackResponse>
}
