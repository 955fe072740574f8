/*
 * Declares rating endpoints under /ep/rating/: lists by course, goods or teacher, posting,
 * deleting and reporting a rating, a post-eligibility check, and a rule table fetch. Reads use GET
 * with query parameters, while writes are form-encoded POSTs that carry @Field values in the body.
 * Each method returns an unexecuted Call wrapping ApiResponse, and the list methods take a cursor
 * or offset plus a count from the caller, since nothing here keeps paging state.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apirating.GetRuleTableResponse
import com.bytedance.ep.rpc_idl.model.ep.apirating.RatingCheckPostResponse
import com.bytedance.ep.rpc_idl.model.ep.apirating.RatingDeleteResponse
import com.bytedance.ep.rpc_idl.model.ep.apirating.RatingDouyinListResponse
import com.bytedance.ep.rpc_idl.model.ep.apirating.RatingListResponse
import com.bytedance.ep.rpc_idl.model.ep.apirating.RatingPostResponse
import com.bytedance.ep.rpc_idl.model.ep.apirating.RatingReportResponse
import com.bytedance.ep.rpc_idl.model.ep.apirating.TeacherRatingListResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface RatingApiService {
    /**
     * course_id and goods_id are both optional, so the caller chooses which key to list by;
     * current_course is a Boolean flag sent as given.
     */
    @GET("/ep/rating/list/")
    fun ratingList(@Query("course_id") courseId:kotlin.Long?,@Query("goods_id") goodsId:kotlin.Long?,@Query("score_level")
    scoreLevel:kotlin.Int?,@Query("cursor") cursor:kotlin.Long?,@Query("count") count:kotlin.Int?,@Query("current_course")
    currentCourse:kotlin.Boolean?): Call<ApiResponse<RatingListResponse>>

    @GET("/ep/rating/teacher/")
    fun teacherRatingList(@Query("teacher_id") teacherId:kotlin.Long?,@Query("score_level") scoreLevel:kotlin.Int?,@Query
    ("cursor") cursor:kotlin.Long?,@Query("count") count:kotlin.Int?): Call<ApiResponse<TeacherRatingListResponse>>

    /**
     * img_uris is one String, so the caller must join multiple image URIs. score, video_pos and
     * is_anonymous are sent as given, with no range check done here.
     */
    @FormUrlEncoded
    @POST("/ep/rating/post/")
    fun ratingPost(@Field("course_id") courseId:kotlin.Long?,@Field("score") score:kotlin.Int?,@Field("text") text:kotlin.String?
            ,@Field("img_uris") imgUris:kotlin.String?,@Field("video_id") videoId:kotlin.String?,@Field("video_pos")
            videoPos:kotlin.Int?,@Field("is_anonymous") isAnonymous:kotlin.Boolean?,@Field("goods_id") goodsId:kotlin.Long?): Call<ApiResponse<RatingPostResponse>>

    @GET("/ep/rating/check_post/")
    fun ratingCheckPost(@Query("course_id") courseId:kotlin.Long?,@Query("goods_id") goodsId:kotlin.Long?): Call<ApiResponse<RatingCheckPostResponse>>

    /**
     * Identifies the rating by rating_id and sends course_id and goods_id alongside it.
     */
    @FormUrlEncoded
    @POST("/ep/rating/delete/")
    fun ratingDelete(@Field("rating_id") ratingId:kotlin.Long?,@Field("course_id") courseId:kotlin.Long?,@Field("goods_id") goodsId:kotlin.Long?): Call<ApiResponse<RatingDeleteResponse>>

    @FormUrlEncoded
    @POST("/ep/rating/report/")
    fun ratingReport(@Field("rating_id") ratingId:kotlin.Long?): Call<ApiResponse<RatingReportResponse>>

    /**
     * Unlike ratingList and teacherRatingList, this method pages by offset rather than by cursor.
     */
    @GET("/ep/rating/douyin_list/")
    fun ratingDouyinList(@Query("goods_id") goodsId:kotlin.Long?,@Query("score_level") scoreLevel:kotlin.Int?,@Query("offset")
    offset:kotlin.Long?,@Query("count") count:kotlin.Int?): Call<ApiResponse<RatingDouyinListResponse>>

    /**
     * local_version is the only parameter and is passed through unchanged.
     */
    @GET("/ep/rating/rule_table/")
    fun getRuleTable(@Query("local_version") localVersion:kotlin.String?): Call<ApiResponse<GetRuleTableResponse>>
}
