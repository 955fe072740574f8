/*
 * Wraps the danmaku API service to fetch danmakus for a time window and to post new ones, turning
 * each request's outcome into plain success and failure lambdas. Each request hands a private
 * callback object to its call. That object's onResponse checks the response and forwards the
 * unwrapped data to onSuccess, or calls onFailure with a null throwable. Errors that arrive
 * through onFailure keep their throwable.
 */
package com.bytedance.ep.danmaku.network

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.videolessondanmaku.GetDanmakusResponse
import com.bytedance.ep.rpc_idl.model.ep.videolessondanmaku.PostDanmakuResponse
import com.bytedance.ep.rpc_idl.rpc.DanmakuApiService
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v

class DanmakuNetwork {

    private val apiService = ApiServiceFactory.createService(DanmakuApiService::class.java)

    fun fetchDanmakus(
        id: Long,
        start: Long,
        onSuccess: ((GetDanmakusResponse) -> Unit)?,
        onFailure: ((Throwable?) -> Unit)?
    ): b_2<ApiResponse<GetDanmakusResponse>> {
        // The window always spans 8 units past start: a start of 100 requests 100 to 108.
        val networkPeriodTime = 8L
        val call = apiService.getDanmakus(id, start, start + networkPeriodTime, null)
        call.a(GetDanmakusCallback(onFailure, onSuccess))
        // Returned so the caller keeps a handle to the request.
        return call
    }

    fun sendDanmaku(
        id: Long,
        text: CharSequence,
        startTime: Long,
        positionType: Int,
        onSuccess: ((PostDanmakuResponse) -> Unit)?,
        onFailure: ((Throwable?) -> Unit)?
    ) {
        val call = apiService.postDanmaku(id, text.toString(), startTime, positionType)
        call.a(PostDanmakuCallback(onFailure, onSuccess))
    }

    private class GetDanmakusCallback(
        private val onFailure: ((Throwable?) -> Unit)?,
        private val onSuccess: ((GetDanmakusResponse) -> Unit)?
    ) : e<ApiResponse<GetDanmakusResponse>> {
        override fun onFailure(callback: b_2<ApiResponse<GetDanmakusResponse>>?, t: Throwable?) {
            onFailure?.invoke(t)
        }

        override fun onResponse(
            callback: b_2<ApiResponse<GetDanmakusResponse>>?,
            response: v<ApiResponse<GetDanmakusResponse>>?
        ) {
            // A null response, a rejected one, or one without data all become onFailure(null), so
            // callers must accept a failure that carries no throwable.
            if (response == null || !response.d() || response.e()?.data == null) {
                onFailure?.invoke(null)
                return
            }

            val data = response.e().data
            if (data != null) {
                onSuccess?.invoke(data)
            }
            return;
        }
    }

    private class PostDanmakuCallback(
        private val onFailure: ((Throwable?) -> Unit)?,
        private val onSuccess: ((PostDanmakuResponse) -> Unit)?
    ) : e<ApiResponse<PostDanmakuResponse>> {
        override fun onFailure(call: b_2<ApiResponse<PostDanmakuResponse>>?, t: Throwable?) {
            onFailure?.invoke(t)
        }

        override fun onResponse(call: b_2<ApiResponse<PostDanmakuResponse>>?, response: v<ApiResponse<PostDanmakuResponse>>?) {
            // When a response passes this check but carries no data, the null test below skips
            // onSuccess and neither lambda is called.
            if (response == null || !response.d()) {
                onFailure?.invoke(null)
                return
            }

            val data = response.e().data
            if (data != null) {
                onSuccess?.invoke(data)
            }
            return;
        }
    }
}
