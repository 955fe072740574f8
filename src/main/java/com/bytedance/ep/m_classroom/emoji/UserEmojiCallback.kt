/*
 * Handles the user emoji request. A response is stored in UserEmojiManager, while a failure goes
 * only to EnsureManager and leaves the stored response as it was.
 */
package com.bytedance.ep.m_classroom.emoji

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.imapi.GetUserEmojiResponse
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.bytedance.services.apm.api.EnsureManager

class UserEmojiCallback internal constructor() :
    e<ApiResponse<GetUserEmojiResponse>> {

    override fun onFailure(call: b_2<ApiResponse<GetUserEmojiResponse>>?, t: Throwable?) {
        EnsureManager.ensureNotReachHere(t)
    }

    override fun onResponse(call: b_2<ApiResponse<GetUserEmojiResponse>>?, response: v<ApiResponse<GetUserEmojiResponse>>?) {
        // If any link in this chain is null, the manager stores null and an earlier response is
        // cleared.
        UserEmojiManager.setResponse(response?.e()?.data)
    }
}
