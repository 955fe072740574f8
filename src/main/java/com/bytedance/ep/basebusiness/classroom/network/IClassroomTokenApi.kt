/*
 * Declares a POST to the room auth path that sends the room id as the "room_id" query parameter
 * and returns an RxJava Single of the wrapped token response.
 */
package com.bytedance.ep.basebusiness.classroom.network

import com.bytedance.ep.basebusiness.classroom.network.response.AuthenticateRoomUserResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

import io.reactivex.Single

interface IClassroomTokenApi {
    @POST(a = "/ep/room/convenient_live/auth/")
    fun getClassroomToken(
        @Query(a = "room_id") roomId: String
    ): Single<ApiResponse<AuthenticateRoomUserResponse>>
}
