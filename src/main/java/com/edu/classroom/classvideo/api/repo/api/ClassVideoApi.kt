/*
 * Declares two POST endpoints, room player data and media lists by type; each sends its request
 * object as the body and is annotated Retry(2).
 */
package com.edu.classroom.classvideo.api.repo.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.classvideo.GetMediaDataByMediaTypeRequest
import edu.drariza.classvideo.GetMediaDataByMediaTypeResponse
import edu.drariza.classvideo.GetRoomPlayerDataRequest
import edu.drariza.classvideo.GetRoomPlayerDataResponse
import io.reactivex.Single
import kotlinx.coroutines.Deferred

interface ClassVideoApi {

    @Retry(2)
    @POST("/classroom/courseware/player/v1/room_player_data")
    fun getRoomVideoAsync(@Body body: GetRoomPlayerDataRequest): Deferred<GetRoomPlayerDataResponse>

    /**
     * Returns an RxJava Single, so callers subscribe to it rather than await it as with the
     * Deferred above.
     */
    @Retry(2)
    @POST("/classroom/courseware/player/v1/get_media_list_by_type")
    fun getMediaDataByType(@Body body: GetMediaDataByMediaTypeRequest): Single<GetMediaDataByMediaTypeResponse>
}
