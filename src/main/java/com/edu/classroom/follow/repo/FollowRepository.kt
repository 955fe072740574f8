/*
 * Wraps the follow network API in three calls that build request messages from plain arguments and
 * return the server reply as an RxJava Single. Nothing is cached here, so each call builds a new
 * request.
 */
package com.edu.classroom.follow.repo

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.follow.repo.fetcher.AudioFollowApi
import edu.drariza.common.InteractiveScene
import edu.drariza.follow.FollowPushStreamRequest
import edu.drariza.follow.FollowPushStreamResponse
import edu.drariza.follow.FollowSubmitRequest
import edu.drariza.follow.FollowSubmitResponse
import edu.drariza.follow.GetFullFollowRecordRequest
import edu.drariza.follow.GetFullFollowRecordResponse
import io.reactivex.Single
import javax.inject.Inject
import okio.ByteString

class FollowRepository @Inject constructor() {

    /**
     * Created on first use, so ClassroomConfig2.context must already hold its network service
     * before any method here runs.
     */
    private val api by lazy {
        ClassroomConfig2.context.networkService.create(AudioFollowApi::class.java)
    }

    fun queryFullFollowRecord2(roomId: String): Single<GetFullFollowRecordResponse> =
        api.queryFullFollowRecord(GetFullFollowRecordRequest(roomId))

    /**
     * Arguments arrive with followId first, but FollowSubmitRequest takes roomId first, so the
     * order below must match the message's constructor and not the parameter list.
     */
    fun submitFollow(
        followId: String,
        roomId: String,
        audioId: String,
        scene: InteractiveScene
    ): Single<FollowSubmitResponse> = api.getFollowSubmitResult(
        FollowSubmitRequest(roomId, followId, audioId, scene)
    )

    fun pushStream2(
        audioId: String,
        roomId: String,
        seq: Int,
        followId: String,
        data: ByteArray,
        scene: InteractiveScene
    ): Single<FollowPushStreamResponse> = api.pushStream(
        FollowPushStreamRequest(
            audioId,
            followId,
            roomId,
            ByteString.of(*data),
            seq,
            scene
        )
    )
}
