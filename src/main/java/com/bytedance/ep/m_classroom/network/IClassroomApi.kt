/*
 * Retrofit-style declarations of the classroom HTTP endpoints. Each method only builds a Call, and
 * no request is sent until the caller executes or enqueues it. GET methods put their arguments in
 * the query string, while FormUrlEncoded POST methods send them as form fields in the body. Most
 * results are wrapped in ApiResponse, but the stimulate and feedback endpoints decode straight
 * into their own response types.
 */
package com.bytedance.ep.m_classroom.network

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.m_classroom.emoji.EmojiModel
import com.bytedance.ep.m_classroom.feedback.FeedbackResponse
import com.bytedance.ep.m_classroom.model.CourseRatingControl
import com.bytedance.ep.m_classroom.model.TokenInfo
import com.bytedance.ep.m_classroom.sale.SaleInfo
import com.bytedance.ep.m_classroom.stimulate.response.AwardRankResponse
import com.bytedance.ep.m_classroom.stimulate.response.RoomStimulateStatisticResponse
import com.bytedance.ep.m_classroom.stimulate.response.StimulateConfigResponse
import com.bytedance.ep.m_classroom.stimulate.response.UserStimulateStatisticResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface IClassroomApi {
    /**
     * goodsIds is one string, so the caller has to pack several ids into that single query value.
     */
    @GET("/ep/student_room/goods/")
    fun getRoomGoods(
        @Query("room_id") roomId: String,
        @Query("goods_ids") goodsIds: String
    ): Call<ApiResponse<SaleInfo>>

    @FormUrlEncoded
    @POST("/classroom/stimulate/v1/get_user_stimulate_statistic/")
    fun userStimulateStatistic(
        @Field("room_id") roomId: String
    ): Call<UserStimulateStatisticResponse>

    @FormUrlEncoded
    @POST("/classroom/stimulate/v1/get_room_stimulate_statistic/")
    fun roomStimulateStatistic(
        @Field("room_id") roomId: String
    ): Call<RoomStimulateStatisticResponse>

    /**
     * Each argument goes as its own form field, and offset and count are sent as given, with no
     * range check here.
     */
    @FormUrlEncoded
    @POST("/classroom/stimulate/v1/get_award_rank/")
    fun awardRank(
        @Field("room_id") roomId: String,
        @Field("currency") currency: Int,
        @Field("offset") offset: Int,
        @Field("count") count: Int,
        @Field("dimension") dimension: Int
    ): Call<AwardRankResponse>

    @FormUrlEncoded
    @POST("/classroom/stimulate/v1/get_stimulate_config/")
    fun stimulateConfig(
        @Field("room_id") roomId: String
    ): Call<StimulateConfigResponse>

    /**
     * linkMicList is a single form field, so the caller must encode the whole list as one string
     * first.
     */
    @FormUrlEncoded
    @POST("/ep/study/report_link_mic/")
    fun reportLearning(
        @Field("lesson_id") lessonId: Long,
        @Field("link_mic_list") linkMicList: String
    ): Call<ApiResponse<Unit>>

    /**
     * The path is an absolute URL, so this call goes to that host instead of the client's base
     * URL.
     */
    @FormUrlEncoded
    @POST("https://feedback.example/feedback/2/post_message/")
    fun postFeedback(
        @Field("content") feedBackContent: String,
        @Field("contact") fContact: String,
        @Field("appkey") appKey: String,
        @Field("from") fFrom: String
    ): Call<FeedbackResponse>

    @GET("/ep/room/token/replay/")
    fun tokenInfo(
        @Query("room_id") roomId: String
    ): Call<ApiResponse<TokenInfo>>

    @GET("/ep/course/rating_control/")
    fun ratingControl(
        @Query("course_id") courseId: String,
        @Query("lesson_id") lessonId: String,
    ): Call<ApiResponse<CourseRatingControl>>

    /**
     * This call takes no arguments, so the request carries no query parameters of its own.
     */
    @GET("/ep/im/get_emoji/")
    fun getEmojiData(): Call<ApiResponse<EmojiModel>>

    @POST("/ep/report/")
    @FormUrlEncoded
    fun report(@Field("object_id") objectId: String, @Field("report_type") reportType: Int): Call<ApiResponse<Unit>>

    @GET("/ep/user/profile/")
    fun userProfile(
        @Query("user_id") userId: String,
    ): Call<ApiResponse<Unit>>
}
