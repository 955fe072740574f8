/*
 * Service interface for the board packet endpoints, a CDN packet download and an auth extra
 * update. Each call returns an Rx Single. The implementation is obtained through
 * ServiceCreator.create, and callers in this document pass NetworkTimeouts.timeoutConfig as the
 * ExtraInfo argument.
 */
package com.edu.classroom.board.repo

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Url
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry

import edu.drariza.authorize.UpdateAuthExtraRequest
import edu.drariza.authorize.UpdateAuthExtraResponse
import edu.drariza.board.GetBoardPacketRequest
import edu.drariza.board.GetBoardPacketResponse
import edu.drariza.board.GetPacketRequest
import edu.drariza.board.GetPacketResponse
import edu.drariza.board.PacketList
import edu.drariza.board.PassPacketRequest
import edu.drariza.board.PassPacketResponse
import edu.drariza.board.SubmitPacketRequest
import edu.drariza.board.SubmitPacketResponse

import io.reactivex.Single

interface BoardApi {
    @Retry(1)
    @POST("/classroom/courseware/board/v1/get_board_packet/")
    fun getBoardPacket(
        @Body request: GetBoardPacketRequest,
        @ExtraInfo timeoutConfig: Any
    ): Single<GetBoardPacketResponse>

    /**
     * Takes the board and room ids plus a map from operator key to PacketIdList, and answers with
     * a map from operator key to PacketList.
     */
    @Retry(1)
    @POST("/classroom/courseware/board/v1/get_packet/")
    fun getPacket(
        @Body request: GetPacketRequest,
        @ExtraInfo timeoutConfig: Any
    ): Single<GetPacketResponse>

    @GET
    fun getPacketsFromCdn(@Url uri: String, @ExtraInfo timeoutConfig: Any): Single<PacketList>

    @Retry(1)
    @POST("/classroom/courseware/board/v1/submit_packet/")
    fun submitPacket(
        @Body request: SubmitPacketRequest,
        @ExtraInfo timeoutConfig: Any
    ): Single<SubmitPacketResponse>

    @Retry(1)
    @POST("/classroom/courseware/board/v1/pass_packet/")
    fun submitPassPacket(
        @Body request: PassPacketRequest,
        @ExtraInfo timeoutConfig: Any
    ): Single<PassPacketResponse>

    /**
     * Posts to the base auth path rather than a board path, and unlike the other calls it takes no
     * ExtraInfo timeout argument.
     */
    @Retry(1)
    @POST("/classroom/base/auth/v1/update_auth_extra/")
    fun setPaintColor(@Body request: UpdateAuthExtraRequest): Single<UpdateAuthExtraResponse>
}
