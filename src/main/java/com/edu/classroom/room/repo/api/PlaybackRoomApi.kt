package com.edu.classroom.room.repo.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.playback.EnterPlaybackRequest
import edu.drariza.playback.EnterPlaybackResponse
import io.reactivex.Single

/**
 * The played-back room's call to the classroom server: entering returns the class's videos, message
 * links and the user's info.
 */
interface PlaybackRoomApi {
    @POST("/classroom/playback/v1/enter_playback/")
    @Retry(1)
    fun enterPlayback(@Body request: EnterPlaybackRequest): Single<EnterPlaybackResponse>
}
