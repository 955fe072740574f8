/*
 * Declares a single GET call that fetches convenient-live room info by room id and teacher id,
 * with a nullable flag asking for comment counts.
 */
package com.bytedance.ep.m_live_broadcast.network

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface ILiveBroadcastApi {

    @GET("/ep/room/convenient_live/info/")
    fun getConvenientLiveRoomInfo(
        @Query("room_id") roomId: String,
        @Query("teacher_id") teacherId: String,
        @Query("need_num_comments") needNumComments: Boolean?
    ): Call<ApiResponse<Any>>

}
