/*
 * Declares the lesson-study endpoints for comments, video lesson marks and keypoints as a
 * Retrofit-style interface whose methods return unsent Calls wrapping ApiResponse. Comments and
 * marks are each tied to a lesson_id, but comments also use video_group_id while marks use a vid
 * String. Reads use query parameters, writes use form-encoded POST bodies, and two list endpoints
 * are annotated @Streaming. Keypoints reuse comment_id, which links keypoint updates and anchors
 * to comments.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.CreateCommentResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.CreateVideoLessonMarkResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.DeleteCommentResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.DeleteVideoLessonMarkResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetCommentDataResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetCommentListResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetKeypointCourseListResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetKeypointLessonListResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetReplyListByCommentIDRespone
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetVideoLessonMarkDataResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetVideoLessonMarkListResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.SetKeypointLessonListAnchorResponse
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.UpdateKeypointResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.retrofit2.http.Streaming

/**
 * 学习过程Retrofit API定义
 */
interface LessonStudyApiService {

    /**
     * offset_time places the comment on the video timeline, and comment_type is an Int code that
     * getCommentList can filter on.
     */
    @FormUrlEncoded
    @POST("/ep/comment/create/")
    fun createComment(
        @Field("lesson_id") lessonId: Long?,
        @Field("comment_type") commentType: Int?,
        @Field("content") content: String?,
        @Field("offset_time") offsetTime: Long?,
        @Field("course_id") courseId: Long?,
        @Field("video_group_id") videoGroupId: Long?
    ): Call<ApiResponse<CreateCommentResponse>>

    /**
     * Unlike comments, marks identify the video by the vid String and also send a user_id.
     */
    @FormUrlEncoded
    @POST("/ep/study/video_lesson_mark/create/")
    fun createVideoLessonMark(
        @Field("lesson_id") lessonId: Long?,
        @Field("vid") vid: String?,
        @Field("mark_type") markType: Int?,
        @Field("content") content: String?,
        @Field("mark_time") markTime: Long?,
        @Field("user_id") userId: Long?,
        @Field("course_id") courseId: Long?
    ): Call<ApiResponse<CreateVideoLessonMarkResponse>>

    /**
     * Deletes by comment_id alone; a null commentId leaves the body with no field.
     */
    @FormUrlEncoded
    @POST("/ep/comment/delete/")
    fun deleteComment(
        @Field("comment_id") commentId: Long?
    ): Call<ApiResponse<DeleteCommentResponse>>

    @FormUrlEncoded
    @POST("/ep/study/video_lesson_mark/delete/")
    fun deleteVideoLessonMark(
        @Field("mark_id") markId: Long?
    ): Call<ApiResponse<DeleteVideoLessonMarkResponse>>

    /**
     * Filters other users with the key ignore_others_comment, while getCommentList uses
     * ignore_others_mark.
     */
    @GET("/ep/comment/get_comment_data/")
    fun getCommentData(
        @Query("lesson_id") lessonId: Long?,
        @Query("video_group_id") videoGroupId: Long?,
        @Query("ignore_others_comment") ignoreOthersComment: Boolean?
    ): Call<ApiResponse<GetCommentDataResponse>>

    @Streaming
    @GET("/ep/comment/get_comment_list/")
    fun getCommentList(
        @Query("cursor") cursor: Long?,
        @Query("count") count: Long?,
        @Query("lesson_id") lessonId: Long?,
        @Query("video_group_id") videoGroupId: Long?,
        @Query("from_time") fromTime: Long?,
        @Query("to_time") toTime: Long?,
        @Query("ignore_others_mark") ignoreOthersMark: Boolean?,
        @Query("comment_type") commentType: Int?,
        @Query("reply_status") replyStatus: Int?
    ): Call<ApiResponse<GetCommentListResponse>>

    /**
     * Pages by cursor and count, both as Longs.
     */
    @GET("/ep/keypoint/course_list")
    fun getKeypointCourseList(
        @Query("cursor") cursor: Long?,
        @Query("count") count: Long?
    ): Call<ApiResponse<GetKeypointCourseListResponse>>

    /**
     * direction is an Int, and use_anchor together with force_anchor_lesson_id decides where the
     * page starts relative to the anchor that setKeypointLessonListAnchor stores.
     */
    @GET("/ep/keypoint/lesson_list")
    fun getKeypointLessonList(
        @Query("course_id") courseId: Long?,
        @Query("cursor") cursor: Long?,
        @Query("count") count: Long?,
        @Query("direction") direction: Int?,
        @Query("use_anchor") useAnchor: Boolean?,
        @Query("force_anchor_lesson_id") forceAnchorLessonId: Long?
    ): Call<ApiResponse<GetKeypointLessonListResponse>>

    @Streaming
    @GET("/ep/comment/get_reply_list/")
    fun getReplyListByCommentID(
        @Query("comment_id") commentId: Long?,
        @Query("cursor") cursor: Int?,
        @Query("count") count: Int?
    ): Call<ApiResponse<GetReplyListByCommentIDRespone>>

    @GET("/ep/study/video_lesson_mark/get_mark_data/")
    fun getVideoLessonMarkData(
        @Query("lesson_id") lessonId: Long?,
        @Query("vid") vid: String?,
        @Query("ignore_others_mark") ignoreOthersMark: Boolean?
    ): Call<ApiResponse<GetVideoLessonMarkDataResponse>>

    /**
     * Takes the same time window and ignore_others_mark flag as getCommentList, but keys the video
     * by vid.
     */
    @GET("/ep/study/video_lesson_mark/get_mark_list/")
    fun getVideoLessonMarkList(
        @Query("cursor") cursor: Long?,
        @Query("count") count: Long?,
        @Query("lesson_id") lessonId: Long?,
        @Query("vid") vid: String?,
        @Query("from_time") fromTime: Long?,
        @Query("to_time") toTime: Long?,
        @Query("ignore_others_mark") ignoreOthersMark: Boolean?
    ): Call<ApiResponse<GetVideoLessonMarkListResponse>>

    /**
     * Sets the anchor from a comment_id within a course_id, and getKeypointLessonList can then
     * start from that anchor.
     */
    @FormUrlEncoded
    @POST("/ep/keypoint/lesson_list/set_anchor")
    fun setKeypointLessonListAnchor(
        @Field("course_id") courseId: Long?,
        @Field("comment_id") commentId: Long?
    ): Call<ApiResponse<SetKeypointLessonListAnchorResponse>>

    /**
     * Retrofit sends the is_public Boolean as "true" or "false"; a null value leaves that field
     * out of the body.
     */
    @FormUrlEncoded
    @POST("/ep/keypoint/update")
    fun updateKeypoint(
        @Field("comment_id") commentId: Long?,
        @Field("is_public") isPublic: Boolean?,
        @Field("content") content: String?
    ): Call<ApiResponse<UpdateKeypointResponse>>

}
