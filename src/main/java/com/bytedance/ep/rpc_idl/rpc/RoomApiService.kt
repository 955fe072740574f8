/*
 * Declares the room endpoints: one form POST that sends room_id to the convenient_live auth path,
 * and GET calls for board pictures, room info and the gen, replay and trial token paths, all keyed
 * by room_id. Each method only builds a Call of ApiResponse, and the request goes out when the
 * caller executes or enqueues it. Every parameter is nullable.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.roomapi.AuthenticateRoomUserResponse
import com.bytedance.ep.rpc_idl.model.ep.roomapi.BoardUploadPicResponse
import com.bytedance.ep.rpc_idl.model.ep.roomapi.GetConvenientLiveRoomInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.roomapi.TokenGenResponse
import com.bytedance.ep.rpc_idl.model.ep.roomapi.TokenReplayResponse
import com.bytedance.ep.rpc_idl.model.ep.roomapi.TokenTrialResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface RoomApiService {

    @FormUrlEncoded
    @POST(value = "/ep/room/convenient_live/auth/")
    fun authenticateRoomUser(@Field("room_id") roomId: Long?): Call<ApiResponse<AuthenticateRoomUserResponse>>

    /**
     * Although named as an upload, this is a GET, so pic_uris travels as a single query-string
     * value in the URL rather than in a request body.
     */
    @GET(value = "/ep/room/board/upload_pic/")
    fun boardUploadPic(@Query("room_id") roomId: Long?, @Query("pic_uris") picUris: String?): Call<ApiResponse<BoardUploadPicResponse>>

    @GET(value = "/ep/room/convenient_live/info/")
    fun getConvenientLiveRoomInfo(@Query("room_id") roomId: Long?, @Query("teacher_id") teacherId: Long?, @Query("need_num_comments") needNumComments: Boolean?): Call<ApiResponse<GetConvenientLiveRoomInfoResponse>>

    @GET(value = "/ep/room/token/gen/")
    fun tokenGen(@Query("room_id") roomId: Long?): Call<ApiResponse<TokenGenResponse>>

    @GET(value = "/ep/room/token/replay/")
    fun tokenReplay(@Query("room_id") roomId: Long?): Call<ApiResponse<TokenReplayResponse>>

    @GET(value = "/ep/room/token/trial/")
    fun tokenTrial(@Query("room_id") roomId: Long?, @Query("related_course_id") relatedCourseId: Long?): Call<ApiResponse<TokenTrialResponse>>
}
