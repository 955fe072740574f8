/*
 * Declares the report endpoints as a Retrofit-style interface: GET calls carry their arguments as
 * URL query parameters, and POST calls send theirs as form-encoded body fields. Every method
 * returns a Call of ApiResponse around an endpoint-specific payload, so callers unwrap the shared
 * envelope before reading the result. The interface holds no state.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apireport.CheckSurveyCardResponse
import com.bytedance.ep.rpc_idl.model.ep.apireport.GetCheeringCategoriesResponse
import com.bytedance.ep.rpc_idl.model.ep.apireport.ReportResponse
import com.bytedance.ep.rpc_idl.model.ep.apireport.SubmitCheeringResultResponse
import com.bytedance.ep.rpc_idl.model.ep.apireport.SubmitSurveyRecordResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface ReportApiService {

    @GET(value = "/ep/report/check_survey_card/")
    fun checkSurveyCard(@Query("survey_type") surveyType: Int?, @Query("object_id") objectId: Long?): Call<ApiResponse<CheckSurveyCardResponse>>

    @GET(value = "/ep/report/get_cheering_categories/")
    fun getCheeringCategories(): Call<ApiResponse<GetCheeringCategoriesResponse>>

    @FormUrlEncoded
    @POST(value = "/ep/report/")
    fun report(@Field("report_type") reportType: Int, @Field("object_id") objectId: Long): Call<ApiResponse<ReportResponse>>

    @FormUrlEncoded
    @POST(value = "/ep/report/submit_cheering_result/")
    fun submitCheeringResult(@Field("category_ids") categoryIds: String?, @Field("goods_ids") goodsIds: String?): Call<ApiResponse<SubmitCheeringResultResponse>>

    /**
     * All eight fields are nullable, so one method covers submissions that fill only some of them.
     */
    @FormUrlEncoded
    @POST(value = "/ep/report/submit_survey_record/")
    fun submitSurveyRecord(@Field("record_id") recordId: Long?, @Field("survey_type") surveyType: Int?, @Field("object_id") objectId: Long?, @Field("nps_value") npsValue: Int?, @Field("score_value") scoreValue: Int?, @Field("negative_option_values") negativeOptionValues: String?, @Field("opinion") opinion: String?, @Field("score") score: Int?): Call<ApiResponse<SubmitSurveyRecordResponse>>
}
