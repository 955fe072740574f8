/*
 * Danmaku endpoints: one GET streams the comments for a group over a time window, and one
 * form-encoded POST adds a comment. Both return a Call wrapping ApiResponse.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.videolessondanmaku.GetDanmakusResponse
import com.bytedance.ep.rpc_idl.model.ep.videolessondanmaku.PostDanmakuResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.retrofit2.http.Streaming

interface DanmakuApiService {
    @GET(value = "/ep/danmaku/list/")
    @Streaming
    fun getDanmakus(@Query(value = "group_id") groupId: Long?, @Query(value = "start_time") startTime: Long?,
            @Query(value = "end_time") endTime: Long?,
            @Query(value = "danmaku_types") danmakuTypes: String?): Call<ApiResponse<GetDanmakusResponse>>

    @FormUrlEncoded
    @POST(value = "/ep/danmaku/post/")
    fun postDanmaku(@Field(value = "group_id") groupId: Long?, @Field(value = "text") text: String?,
            @Field(value = "offset_time") offsetTime: Long?, @Field(value = "position") position: Int?): Call<ApiResponse<PostDanmakuResponse>>
}
