/*
 * Builds request objects for an audio follow-reading service from plain arguments and passes them
 * to AudioFollowApi, which is created lazily from the classroom network service. The room follow
 * list is reshaped into FollowContent2 items wrapped in a Result, and initPushStream hands back
 * only an audio id. pushStreamData and submitFollow each take an audioId argument alongside the
 * follow and room ids.
 */
package com.edu.classroom.follow.repo

import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.rx.wrapResult
import com.edu.classroom.follow.api.model.FollowContent2
import com.edu.classroom.follow.api.model.UserFollowRecord
import com.edu.classroom.follow.repo.fetcher.AudioFollowApi
import edu.drariza.common.InteractiveScene
import edu.drariza.follow.FollowContent
import edu.drariza.follow.FollowInitStreamRequest
import edu.drariza.follow.FollowPushStreamRequest
import edu.drariza.follow.FollowPushStreamResponse
import edu.drariza.follow.FollowSubmitRequest
import edu.drariza.follow.FollowSubmitResponse
import edu.drariza.follow.FollowUserRecordRequest
import edu.drariza.follow.FollowUserRecordResponse
import edu.drariza.follow.GetRoomFollowListRequest
import io.reactivex.w
import kotlin.Result
import okio.ByteString

class AudioFollowRepository {
    /**
     * The API object is created only when a request is first made, so constructing the repository
     * sets up no network service.
     */
    private val audioFollowApi by lazy {
        ClassroomConfig.instance.networkService.create(AudioFollowApi::class.java)
    }

    /**
     * Copies the id, type and text, and always starts with an empty record list, so no user
     * records come from the server content.
     */
    private fun convertContent(content: FollowContent): FollowContent2 {
        return FollowContent2(content.content_id, content.content_type, content.text, arrayListOf<UserFollowRecord>())
    }

    fun getRoomFollowList(roomId: String): w<Result<List<FollowContent2>>> {
        return audioFollowApi.getRoomFollowList(GetRoomFollowListRequest(roomId))
            .d {
                // Each server item becomes a FollowContent2 through convertContent, keeping the
                // list order.
                it.follow_content_list.map { item -> convertContent(item) }
            }.d { Result.success(it) }
            .f { Result.failure(it) }.wrapResult()
    }

    fun initPushStream(contentText: String, scene: InteractiveScene): w<String> {
        // Of the response, only audio_id is passed on to the caller.
        return audioFollowApi.initPushStream(
            FollowInitStreamRequest(
                16000,
                contentText,
                scene
            )
        ).d { it.audio_id }
    }

    fun getUserFollowRecord(contentId: String, roomId: String): w<FollowUserRecordResponse> {
        // The request takes roomId before contentId, the reverse of this method's parameter order.
        return audioFollowApi.getUserFollowRecord(FollowUserRecordRequest(roomId, contentId))
    }

    fun pushStreamData(
        audioId: String,
        roomId: String,
        offset: Int,
        followId: String,
        data: ByteArray,
        scene: InteractiveScene
    ): w<FollowPushStreamResponse> {
        // The byte array is spread into ByteString.of, and offset passes through unchanged.
        return audioFollowApi.pushStreamData(
            FollowPushStreamRequest(
                audioId,
                followId,
                roomId,
                ByteString.of(*data),
                offset,
                scene
            )
        )
    }

    fun submitFollow(
        followId: String,
        roomId: String,
        audioId: String,
        scene: InteractiveScene
    ): w<FollowSubmitResponse> {
        // The request takes roomId before followId, unlike this method's parameter order.
        return audioFollowApi.submitFollow(FollowSubmitRequest(roomId, followId, audioId, scene))

    }
}
