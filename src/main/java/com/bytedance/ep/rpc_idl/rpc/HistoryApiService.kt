/*
 * Play-history endpoints: one GET pages through the history list, and one form-encoded POST
 * reports play records. Both return a Call wrapping ApiResponse.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apihistory.GetHistoryListResponse
import com.bytedance.ep.rpc_idl.model.ep.apihistory.ReportPlayHistoryResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface HistoryApiService {
    /**
     * count is an Int here, unlike the Long count used by the other paged services.
     */
    @GET(value = "/ep/history/list/")
    fun getHistoryList(@Query(value = "cursor") cursor: Long?,
            @Query(value = "count") count: Int?): Call<ApiResponse<GetHistoryListResponse>>

    /**
     * All records go in one String form field, so the caller must serialize them first.
     * device_enum, source_type and api_version are sent alongside as separate fields.
     */
    @FormUrlEncoded
    @POST(value = "/ep/history/report_play_records/")
    fun reportPlayHistory(@Field(value = "records") records: String?,
            @Field(value = "device_enum") deviceEnum: Int?, @Field(value = "source_type") sourceType: Int?,
            @Field(value = "api_version") apiVersion: String?): Call<ApiResponse<ReportPlayHistoryResponse>>
}
