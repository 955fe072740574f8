/*
 * Declares one form-encoded POST of room_id to a relative path; unlike the other clients it
 * returns an RxJava Single, so the building instance needs to support that return type.
 */
package com.bytedance.ep.rpc_idl.assist.rpc_client

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.roomapi.AuthenticateRoomUserResponse
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import io.reactivex.Single

interface RoomApiServiceClient {
    @POST(a = "/ep/room/convenient_live/auth/")
    @FormUrlEncoded
    fun authenticateRoomUser(
            @Field(a = "room_id") roomId: Long?
    ): Single<ApiResponse<AuthenticateRoomUserResponse>>
}
