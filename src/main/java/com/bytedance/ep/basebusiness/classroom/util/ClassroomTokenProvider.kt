/*
 * Provides classroom tokens. For the old classroom, it emits an empty token at once. Otherwise it
 * calls authenticateRoomUser for the current room and maps the response to its token. The room id
 * and the flag are read through the constructor lambdas on each request, so later changes are
 * picked up.
 */
package com.bytedance.ep.basebusiness.classroom.util

import com.bytedance.ep.business_utils.urls.Urls
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.rpc_client.RoomApiServiceClient
import com.bytedance.ep.rpc_idl.model.ep.roomapi.AuthenticateRoomUserResponse
import com.bytedance.ttnet.utils.RetrofitUtils
import com.edu.classroom.base.authorization.TokenProvider
import com.edu.classroom.base.network.adapters.rxjava2.RxCallAdapterFactory as RxJava2CallAdapterFactory
import com.edu.classroom.base.rx.RxUtils
import io.reactivex.Single

class ClassroomTokenProvider(
    private val roomId: () -> String,
    private val isOldClassroom: () -> Boolean,
) : TokenProvider {

    /**
     * The client is built on first use, so requests for the old classroom never create it.
     */
    private val apiClient by lazy {
        RetrofitUtils.a(
            Urls.getDefaultBaseUrl(),
            null,
            null,
            RxJava2CallAdapterFactory.create()
        )
            .a(RoomApiServiceClient::class.java)
    }

    override fun requestToken(): Single<String> {
        return if (isOldClassroom()) {
            Single.just("")
        } else {
            // A non-numeric room id becomes a null argument. Missing data or a missing token gives
            // an empty string rather than an error.
            RxUtils.applySchedulers(getRoomApiClient().authenticateRoomUser(roomId().toLongOrNull()))
                .map { extractToken(it) ?: "" }
        }
    }

    private fun extractToken(response: ApiResponse<AuthenticateRoomUserResponse>): String? {
        return response.data?.token
    }

    private fun getRoomApiClient(): RoomApiServiceClient {
        return apiClient
    }
}
