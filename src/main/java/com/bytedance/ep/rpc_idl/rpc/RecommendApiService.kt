/*
 * Declares recommendation endpoints under /ep/recommend/: goods suggested while learning, teacher
 * and multi-teacher course lists, channel lists and channel feeds, a selection feed, special-issue
 * index and goods lists, and course-page suggestions, plus one form-encoded POST for feedback.
 * Feeds are paged by the cursor and count the caller supplies, and several calls carry a
 * goods_supply Int that is passed through unchanged. Each method returns an unexecuted Call
 * wrapping ApiResponse, and the interface holds no state between calls.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.GetMultiTeacherRecommendCourseResponse
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.GetRecommendChannelListResponse
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.GetRecommendCourseInCoursePageResponse
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.GetRecommendGoodsInLearningResponse
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.GetSpecialIssueRecommendGoodsIndexResponse
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.GetSpecialIssueRecommendGoodsListResponse
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.GetTeacherRecommendCourseResponse
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.RecommendFeedbackResponse
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.SelectionStreamResponse
import com.bytedance.ep.rpc_idl.model.ep.apirecommend.StreamResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface RecommendApiService {
    /**
     * All three ids are optional, and a null value is left out of the query string.
     */
    @GET("/ep/recommend/learning/")
    fun getRecommendGoodsInLearning(@Query("goods_id") goodsId:kotlin.Long?,@Query("course_id") courseId:kotlin.Long?,@Query
    ("teacher_id") teacherId:kotlin.Long?): Call<ApiResponse<GetRecommendGoodsInLearningResponse>>

    /**
     * Sends feedback_type as a raw Int in the form body next to goods_id and teacher_id; no
     * feedback values are defined here.
     */
    @FormUrlEncoded
    @POST("/ep/recommend/feedback/")
    fun recommendFeedback(@Field("feedback_type") feedbackType:kotlin.Int?,@Field("goods_id") goodsId:kotlin.Long?,
            @Field("teacher_id") teacherId:kotlin.Long?): Call<ApiResponse<RecommendFeedbackResponse>>

    /**
     * teacher_id is a String here, while getRecommendGoodsInLearning, recommendFeedback and
     * getRecommendCourseInCoursePage take it as a Long, so callers must convert it.
     */
    @GET("/ep/recommend/teacher_course/")
    fun getTeacherRecommend(@Query("teacher_id") teacherId:kotlin.String?, @Query("cursor") cursor:kotlin.Long?, @Query("count")
            count:kotlin.Long?): Call<ApiResponse<GetTeacherRecommendCourseResponse>>

    @GET("/ep/recommend/multi_teacher_course/")
    fun getMultiTeacherRecommendCourse(@Query("cursor") cursor:kotlin.Long?, @Query("count") count:kotlin.Long?): Call<ApiResponse<GetMultiTeacherRecommendCourseResponse>>

    /**
     * The channel_id values that stream expects are not defined in this interface; goods_supply
     * also appears on stream and getRecommendCourseInCoursePage.
     */
    @GET("/ep/recommend/channel_list/")
    fun getRecommendChannelList(@Query("goods_supply") goodsSupply:kotlin.Int?): Call<ApiResponse<GetRecommendChannelListResponse>>

    /**
     * This is the widest query here. Besides cursor and count, it sends feed_count, layout_style,
     * support_video as an Int rather than a Boolean, ban_recommend, sub_channel_id and
     * goods_supply, and each null argument is omitted.
     */
    @GET("/ep/recommend/stream/")
    fun stream(@Query("channel_id") channelId:kotlin.Int?,@Query("direction") direction:kotlin.Int?, @Query("cursor") cursor:kotlin.Long?,@Query
    ("count") count:kotlin.Long?, @Query("feed_count") feedCount:kotlin.Long?, @Query("layout_style") layoutStyle:kotlin.Int?, @Query
    ("support_video") supportVideo:kotlin.Int?, @Query("ban_recommend") banRecommend:kotlin.Boolean?, @Query("sub_channel_id") subChannelId:kotlin.Int?, @Query("goods_supply") goodsSupply:kotlin.Int?): Call<ApiResponse<StreamResponse>>

    /**
     * stick_goods_ids is one String, so the caller must join several goods ids; source is a raw
     * Int.
     */
    @GET("/ep/recommend/selection_stream/")
    fun selectionStream(@Query("stick_goods_ids") stickGoodsIds:kotlin.String?,@Query("source") source:kotlin.Int?, @Query("cursor") cursor:kotlin.Long?,@Query
    ("count") count:kotlin.Long?): Call<ApiResponse<SelectionStreamResponse>>

    /**
     * Takes only goods_id and returns the special-issue index for it.
     */
    @GET("/ep/recommend/special_issue_index/")
    fun getSpecialIssueRecommendGoodsIndex(@Query("goods_id") goodsId:kotlin.Long?): Call<ApiResponse<GetSpecialIssueRecommendGoodsIndexResponse>>

    /**
     * special_issue_id is an Int, while tab_id and the paging values are Longs.
     */
    @GET("/ep/recommend/special_issue_goods_list/")
    fun getSpecialIssueRecommendGoodsList(@Query("special_issue_id") specialIssueId:kotlin.Int?,@Query("tab_id") tabId:kotlin.Long?, @Query("cursor") cursor:kotlin.Long?,@Query
    ("count") count:kotlin.Long?): Call<ApiResponse<GetSpecialIssueRecommendGoodsListResponse>>

    /**
     * abtest_group is sent as a raw Long and position as an Int; both are passed through unchanged
     * alongside the usual cursor paging.
     */
    @GET("/ep/recommend/course_page/")
    fun getRecommendCourseInCoursePage(@Query("goods_id") goodsId:kotlin.Long?,@Query("teacher_id") teacherId:kotlin.Long?, @Query("cursor") cursor:kotlin.Long?,@Query
    ("count") count:kotlin.Long?, @Query("abtest_group") abtestGroup:kotlin.Long?, @Query("position") position:kotlin.Int?,@Query
    ("goods_supply") goodsSupply:kotlin.Int?): Call<ApiResponse<GetRecommendCourseInCoursePageResponse>>
}
