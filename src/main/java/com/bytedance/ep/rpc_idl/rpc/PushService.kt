/*
 * Declares a single POST to /ep/push/touch/ with no parameters or body fields, returning an
 * unexecuted Call of ApiResponse of PushResponse.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.api.push.PushResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.POST

interface PushService {
    @POST("/ep/push/touch/")
    fun push(): Call<ApiResponse<PushResponse>>
}
