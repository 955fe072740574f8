/*
 * Declares six follow endpoints as POST calls, each sending one request message as the body and
 * returning its response as a Single. FollowRepository uses push_stream, submit and
 * full_follow_record. All paths share the /classroom/courseware/follow/v1/ prefix, so a change of
 * API version touches every annotation.
 */
package com.edu.classroom.follow.repo.fetcher

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.follow.FollowInitStreamRequest
import edu.drariza.follow.FollowInitStreamResponse
import edu.drariza.follow.FollowPushStreamRequest
import edu.drariza.follow.FollowPushStreamResponse
import edu.drariza.follow.FollowSubmitRequest
import edu.drariza.follow.FollowSubmitResponse
import edu.drariza.follow.FollowUserRecordRequest
import edu.drariza.follow.FollowUserRecordResponse
import edu.drariza.follow.GetFullFollowRecordRequest
import edu.drariza.follow.GetFullFollowRecordResponse
import edu.drariza.follow.GetRoomFollowListRequest
import edu.drariza.follow.GetRoomFollowListResponse
import io.reactivex.Single

interface AudioFollowApi {

    @Retry(1)
    @POST("/classroom/courseware/follow/v1/push_stream/")
    fun pushStream(@Body request: FollowPushStreamRequest): Single<FollowPushStreamResponse>

    @Retry(2)
    @POST("/classroom/courseware/follow/v1/init_stream/")
    fun initPushStream(@Body request: FollowInitStreamRequest): Single<FollowInitStreamResponse>

    @Retry(2)
    @POST("/classroom/courseware/follow/v1/submit/")
    fun getFollowSubmitResult(@Body request: FollowSubmitRequest): Single<FollowSubmitResponse>

    @POST("/classroom/courseware/follow/v1/user_record/")
    fun queryLastFollowRecord(
        @Body request: FollowUserRecordRequest
    ): Single<FollowUserRecordResponse>

    @Retry(2)
    @POST("/classroom/courseware/follow/v1/follow_list/")
    fun getFollowList(
        @Body request: GetRoomFollowListRequest
    ): Single<GetRoomFollowListResponse>

    @POST("/classroom/courseware/follow/v1/full_follow_record/")
    fun queryFullFollowRecord(
        @Body request: GetFullFollowRecordRequest
    ): Single<GetFullFollowRecordResponse>
}
