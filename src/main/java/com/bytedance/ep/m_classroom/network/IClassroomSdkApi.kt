/*
 * Declares the Retrofit calls for classroom feedback and for room stimulate statistics, award
 * ranks and configuration. Feedback is sent as a request-body object. Each stimulate call posts a
 * form-encoded room_id, and awardRank adds currency, offset, count and dimension. Each method only
 * returns a Call, and nothing is sent until the caller executes or enqueues it.
 */
package com.bytedance.ep.m_classroom.network

import com.bytedance.ep.m_classroom.feedback.SubmitFeedbackRequestV2
import com.bytedance.ep.m_classroom.stimulate.response.AwardRankResponse
import com.bytedance.ep.m_classroom.stimulate.response.RoomStimulateStatisticResponse
import com.bytedance.ep.m_classroom.stimulate.response.StimulateConfigResponse
import com.bytedance.ep.m_classroom.stimulate.response.UserStimulateStatisticResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST

import edu.drariza.feedback.SubmitFeedbackResponseV2

interface IClassroomSdkApi {

    /**
     * The whole SubmitFeedbackRequestV2 object becomes the request body through the Retrofit
     * converter.
     */
    @POST("/classroom/tools/feedback/v2/submit_feedback/")
    fun submitProblemV2(
        @Body request: SubmitFeedbackRequestV2
    ): Call<SubmitFeedbackResponseV2>

    @POST("/classroom/stimulate/v1/get_room_stimulate_statistic/")
    @FormUrlEncoded
    fun roomStimulateStatistic(
        @Field("room_id") roomId: String?
    ): Call<RoomStimulateStatisticResponse>

    /**
     * The offset and count fields page through the ranking, so offset 20 with count 10 asks for
     * the next ten entries after the first twenty.
     */
    @POST("/classroom/stimulate/v1/get_award_rank/")
    @FormUrlEncoded
    fun awardRank(
        @Field("room_id") roomId: String?,
        @Field("currency") currency: Int,
        @Field("offset") offset: Int,
        @Field("count") count: Int,
        @Field("dimension") dimension: Int,
    ): Call<AwardRankResponse>

    @POST("/classroom/stimulate/v1/get_stimulate_config/")
    @FormUrlEncoded
    fun stimulateConfig(
        @Field("room_id") roomId: String?
    ): Call<StimulateConfigResponse>

    @POST("/classroom/stimulate/v1/get_user_stimulate_statistic/")
    @FormUrlEncoded
    fun userStimulateStatistic(
        @Field("room_id") roomId: String?
    ): Call<UserStimulateStatisticResponse>
}
