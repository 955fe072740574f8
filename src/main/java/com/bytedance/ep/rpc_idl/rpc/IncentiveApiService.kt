/*
 * Declares the incentive endpoints (learn plans, learn tasks, medals and punch cards) as a
 * Retrofit-style interface whose methods return unsent Call objects wrapping ApiResponse payloads.
 * GET methods put their arguments in the query string, and POST methods send form-encoded bodies.
 * The course_id, task_id and incentive_type keys are shared across methods, and several reads also
 * take a caller-supplied api_version String. The interface holds no state of its own.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.FinishLearnTaskResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GenWechatTokenResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetLearnPlanDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetLearnPlanInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetLearnTaskListResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetMedalInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetMedalListResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardActivityEntranceResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardActivityInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardBulletResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardDailyRecordsResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardLearnDataResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardRankResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.RegisterLearnPlanResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.RegisterPunchCardResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.SetNotificationResponse
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.StartLearnTaskResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

/**
 * 激励服务Retrofit API定义
 */
interface IncentiveApiService {

    /**
     * task_id is the same key that startLearnTask sends; this interface does not enforce any order
     * between the two calls.
     */
    @FormUrlEncoded
    @POST("/ep/incentive/finish_learn_task/")
    fun finishLearnTask(
        @Field("task_id") taskId: Long?
    ): Call<ApiResponse<FinishLearnTaskResponse>>

    /**
     * incentive_type is an Int code that is shared with setNotification.
     */
    @FormUrlEncoded
    @POST("/ep/incentive/generate_wechat_token/")
    fun genWechatToken(
        @Field("incentive_type") incentiveType: Int?
    ): Call<ApiResponse<GenWechatTokenResponse>>

    /**
     * Retrofit turns the Boolean need_pop_up_certificate into the text "true" or "false" through
     * its string conversion.
     */
    @GET("/ep/incentive/learn_plan_detail/")
    fun getLearnPlanDetail(
        @Query("course_id") courseId: Long?,
        @Query("need_pop_up_certificate") needPopUpCertificate: Boolean?
    ): Call<ApiResponse<GetLearnPlanDetailResponse>>

    @GET("/ep/incentive/learn_plan_info/")
    fun getLearnPlanInfo(
        @Query("course_id") courseId: Long?
    ): Call<ApiResponse<GetLearnPlanInfoResponse>>

    /**
     * parent_task_id narrows the list under one task, and cursor (Long) with count (Int) page
     * through it.
     */
    @GET("/ep/incentive/learn_task_list/")
    fun getLearnTaskList(
        @Query("course_id") courseId: Long?,
        @Query("parent_task_id") parentTaskId: Long?,
        @Query("cursor") cursor: Long?,
        @Query("count") count: Int?
    ): Call<ApiResponse<GetLearnTaskListResponse>>

    /**
     * medal_type_list is one caller-serialized String, and filter is an Int code.
     */
    @GET("/ep/incentive/medal_info/")
    fun getMedalInfo(
        @Query("medal_type_list") medalTypeList: String?,
        @Query("filter") filter: Int?,
        @Query("api_version") apiVersion: String?
    ): Call<ApiResponse<GetMedalInfoResponse>>

    @GET("/ep/incentive/medal_list/")
    fun getMedalList(
        @Query("api_version") apiVersion: String?
    ): Call<ApiResponse<GetMedalListResponse>>

    /**
     * Takes no arguments and has no body.
     */
    @GET("/ep/incentive/get_entrance/")
    fun getPunchCardActivityEntrance(): Call<ApiResponse<GetPunchCardActivityEntranceResponse>>

    @GET("/ep/incentive/punch_card_activity_info/")
    fun getPunchCardActivityInfo(): Call<ApiResponse<GetPunchCardActivityInfoResponse>>

    /**
     * bullet_scene selects the scene with an Int code, and api_version is forwarded exactly as
     * given.
     */
    @GET("/ep/incentive/punch_card_bullet/")
    fun getPunchCardBullet(
        @Query("bullet_scene") bulletScene: Int?,
        @Query("api_version") apiVersion: String?
    ): Call<ApiResponse<GetPunchCardBulletResponse>>

    @GET("/ep/incentive/punch_card_daily_records/")
    fun getPunchCardDailyRecords(): Call<ApiResponse<GetPunchCardDailyRecordsResponse>>

    /**
     * A null punch_card_id or need_pop_up_medal is left out of the query rather than being sent
     * empty.
     */
    @GET("/ep/incentive/punch_card_detail/")
    fun getPunchCardDetail(
        @Query("punch_card_id") punchCardId: Long?,
        @Query("need_pop_up_medal") needPopUpMedal: Boolean?,
        @Query("api_version") apiVersion: String?
    ): Call<ApiResponse<GetPunchCardDetailResponse>>

    /**
     * Keeps two independent cursors, one for lessons and one for courses, each with its own count,
     * so the caller tracks both between pages.
     */
    @GET("/ep/incentive/punch_card_learn_data/")
    fun getPunchCardLearnData(
        @Query("lesson_cursor") lessonCursor: Long?,
        @Query("lesson_count") lessonCount: Long?,
        @Query("course_cursor") courseCursor: Long?,
        @Query("course_count") courseCount: Long?
    ): Call<ApiResponse<GetPunchCardLearnDataResponse>>

    /**
     * rank_type is an Int, the cursor is a Long and count is an Int.
     */
    @GET("/ep/incentive/punch_card_rank/")
    fun getPunchCardRank(
        @Query("rank_type") rankType: Int?,
        @Query("cursor") cursor: Long?,
        @Query("count") count: Int?
    ): Call<ApiResponse<GetPunchCardRankResponse>>

    @FormUrlEncoded
    @POST("/ep/incentive/register_learn_plan/")
    fun registerLearnPlan(
        @Field("course_id") courseId: Long?
    ): Call<ApiResponse<RegisterLearnPlanResponse>>

    /**
     * card_time and card_cycle are both Int codes passed through unchanged.
     */
    @FormUrlEncoded
    @POST("/ep/incentive/register_punch_card/")
    fun registerPunchCard(
        @Field("card_time") cardTime: Int?,
        @Field("card_cycle") cardCycle: Int?
    ): Call<ApiResponse<RegisterPunchCardResponse>>

    /**
     * Uses the same incentive_type codes as genWechatToken and adds an Int notification_time.
     */
    @FormUrlEncoded
    @POST("/ep/incentive/set_notification/")
    fun setNotification(
        @Field("incentive_type") incentiveType: Int?,
        @Field("notification_time") notificationTime: Int?
    ): Call<ApiResponse<SetNotificationResponse>>

    @FormUrlEncoded
    @POST("/ep/incentive/start_learn_task/")
    fun startLearnTask(
        @Field("task_id") taskId: Long?
    ): Call<ApiResponse<StartLearnTaskResponse>>

}
