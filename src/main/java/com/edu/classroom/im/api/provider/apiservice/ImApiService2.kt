/*
 * Declares the classroom chat HTTP calls as a Retrofit-style interface: each method posts its
 * request object as the body to a fixed path under /classroom/chat/v1/ and hands back an RxJava
 * stream of the matching response type. Nothing is sent until the returned stream is subscribed,
 * and failures arrive through its error path.
 */
package com.edu.classroom.im.api.provider.apiservice

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.drariza.chat.BanRoomRequest
import edu.drariza.chat.BanRoomResponse
import edu.drariza.chat.GetQuickWordListRequest
import edu.drariza.chat.GetQuickWordListResponse
import edu.drariza.chat.GetUserBanStatusRequest
import edu.drariza.chat.GetUserBanStatusResponse
import edu.drariza.chat.GetWallChatListRequest
import edu.drariza.chat.GetWallChatListResponse
import edu.drariza.chat.LiftRoomRequest
import edu.drariza.chat.LiftRoomResponse
import edu.drariza.chat.PostMessageRequest
import edu.drariza.chat.PostMessageResponse
import io.reactivex.Observable
import io.reactivex.Single

interface ImApiService2 {
    @POST("/classroom/chat/v1/get_user_ban_status/")
    fun getUserBanStatus(@Body request: GetUserBanStatusRequest): Single<GetUserBanStatusResponse>

    @POST("/classroom/chat/v1/get_wall_chat_list/")
    fun getChatWallList(@Body request: GetWallChatListRequest): Single<GetWallChatListResponse>

    @POST("/classroom/chat/v1/ban_room/")
    fun banRoom(@Body request: BanRoomRequest): Single<BanRoomResponse>

    @POST("/classroom/chat/v1/lift_room/")
    fun liftRoom(@Body request: LiftRoomRequest): Single<LiftRoomResponse>

    /**
     * Unlike the other calls this returns an Observable rather than a Single, so callers subscribe
     * to a stream instead of awaiting one value.
     */
    @POST("/classroom/chat/v1/post_message/")
    fun sendMessage(@Body request: PostMessageRequest): Observable<PostMessageResponse>

    @POST("/classroom/chat/v1/get_quick_word_list/")
    fun getQuickWordList(@Body request: GetQuickWordListRequest): Single<GetQuickWordListResponse>
}
