/*
 * Declares three read-only GET endpoints for video info, a video lesson token and a video's slice
 * list; each returns an unsent Call whose body is parsed into ApiResponse of the named type.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.videoapi.GetVideoLessonTokenResponse
import com.bytedance.ep.rpc_idl.model.ep.videoapi.GetVideoResponse
import com.bytedance.ep.rpc_idl.model.ep.videoapi.GetVideoSliceResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET

interface VideoApiService {

    /**
     * video_id and object_id are Strings and conversation_short_id is a Long; any null one is left
     * out of the query.
     */
    @GET("/ep/video/info/")
    fun getVideo(
        @com.bytedance.retrofit2.http.Query("video_id") videoId: String?,
        @com.bytedance.retrofit2.http.Query("video_scene") videoScene: Int?,
        @com.bytedance.retrofit2.http.Query("object_id") objectId: String?,
        @com.bytedance.retrofit2.http.Query("conversation_short_id") conversationShortId: Long?
    ): Call<ApiResponse<GetVideoResponse>>

    /**
     * Keyed by a numeric video_lesson_id rather than the String video_id of the other two methods.
     */
    @GET("/ep/video/video_lesson_token/")
    fun getVideoLessonToken(
        @com.bytedance.retrofit2.http.Query("video_lesson_id") videoLessonId: Long?,
        @com.bytedance.retrofit2.http.Query("token_scene") tokenScene: Int?
    ): Call<ApiResponse<GetVideoLessonTokenResponse>>

    @GET("/ep/video/slice_list/")
    fun getVideoSlice(
        @com.bytedance.retrofit2.http.Query("video_id") videoId: String?
    ): Call<ApiResponse<GetVideoSliceResponse>>

}
