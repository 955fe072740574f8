/*
 * Declares two HTTP endpoints. A GET fetches punch card detail for a user and card id, and a
 * form-encoded POST reports a pop-up scene; each returns a Call wrapping ApiResponse.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardDetailResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface IPunchCardApi {
    @GET("/ep/incentive/punch_card_detail/")
    fun getPunchCardDetail(
        @Query("user_id") userId: Long,
        @Query("punch_card_id") punchCardId: Long,
        @Query("api_version") api_version: String
    ): Call<ApiResponse<GetPunchCardDetailResponse>>

    /**
     * The body type is Unit, so only the response envelope carries information.
     */
    @FormUrlEncoded
    @POST("/ep/pop_up/report/")
    fun popUpReport(
        @Field("pop_scene") popScene: Int
    ): Call<ApiResponse<Unit>>

}
