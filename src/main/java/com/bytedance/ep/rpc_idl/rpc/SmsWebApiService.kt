/*
 * Declares one GET that sends scene and mobile as query parameters and returns a Call of
 * ApiResponse<SendSmsVerifyCodeResponse>, so the mobile number appears in the request URL.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apisms.SendSmsVerifyCodeResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface SmsWebApiService {

    @GET(value = "/ep/web/sms/send_code/")
    fun sendSmsVerifyCode(@Query("scene") scene: Int?, @Query("mobile") mobile: String?): Call<ApiResponse<SendSmsVerifyCodeResponse>>
}
