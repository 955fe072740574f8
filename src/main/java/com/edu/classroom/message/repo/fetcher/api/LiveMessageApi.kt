/*
 * Declares the POST endpoints that read the current state of a live classroom: group state, FSM
 * state, user state and spectator state. Each takes a typed request body and emits one typed
 * response through a Single. All four carry Retry(1), so the same retry setting applies to every
 * call. The paths start with a slash, so under Retrofit URL rules they replace any path in the
 * base URL instead of being appended to it.
 */
package com.edu.classroom.message.repo.fetcher.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.common.GetGroupStateRequest
import edu.drariza.common.GetGroupStateResponse
import edu.drariza.message.GetLatestFsmRequest
import edu.drariza.message.GetLatestFsmResponse
import edu.drariza.message.GetLatestUserStateRequest
import edu.drariza.message.GetLatestUserStateResponse
import edu.drariza.spectator.GetLatestStateRequest
import edu.drariza.spectator.GetLatestStateResponse
import io.reactivex.Single

interface LiveMessageApi {

    // 获取群组课的基础状态
    @POST("/classroom/base/group_user/v1/get_group_state/")
    @Retry(1)
    fun getLatestGroupState(@Body request: GetGroupStateRequest): Single<GetGroupStateResponse>

    // 获取课堂的FSM状态
    @POST("/classroom/room/v1/get_latest_fsm/")
    @Retry(1)
    fun getLatestFsm(@Body request: GetLatestFsmRequest): Single<GetLatestFsmResponse>

    // 获取用户的状态
    @POST("/classroom/room/v1/get_latest_user_state/")
    @Retry(1)
    fun getLatestUserState(@Body request: GetLatestUserStateRequest):
            Single<GetLatestUserStateResponse>

    // 获取围观状态接口
    @POST("/classroom/media/spectator/v1/get_latest_state/")
    @Retry(1)
    fun getLatestSpectatorState(@Body request: GetLatestStateRequest):
            Single<GetLatestStateResponse>
}
