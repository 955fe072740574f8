/*
 * Declares two Retrofit endpoints, one adding to a user's grow score and one reading it, each
 * scoped by scene, room, lesson and student paper ids.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.AddUserGrowScoreResponse
import com.bytedance.ep.rpc_idl.model.ep.usergrowscoreapi.GetUserGrowScoreResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST

interface UserGrowScoreApiService {

    /**
     * scene is an Int here, and watch_time is sent only when adding.
     */
    @FormUrlEncoded
    @POST("/ep/user/grow_score/add/")
    fun addUserGrowScore(
        @Field("scene") scene: Int?,
        @Field("room_id") roomId: Long?,
        @Field("lesson_id") lessonId: Long?,
        @Field("watch_time") watchTime: Long?,
        @Field("student_paper_id") studentPaperId: Long?
    ): Call<ApiResponse<AddUserGrowScoreResponse>>

    /**
     * scene is a String on this read path but an Int when adding, so callers convert it; no
     * watch_time is sent.
     */
    @GET("/ep/user/grow_score/get/")
    fun getUserGrowScore(
        @com.bytedance.retrofit2.http.Query("scene") scene: String?,
        @com.bytedance.retrofit2.http.Query("room_id") roomId: Long?,
        @com.bytedance.retrofit2.http.Query("lesson_id") lessonId: Long?,
        @com.bytedance.retrofit2.http.Query("student_paper_id") studentPaperId: Long?
    ): Call<ApiResponse<GetUserGrowScoreResponse>>
}
