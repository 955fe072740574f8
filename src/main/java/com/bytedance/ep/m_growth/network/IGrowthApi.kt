/*
 * Declares the grow-score HTTP endpoints. The GET sends its map as query parameters, and the
 * form-encoded POST sends its map as body fields. Both responses are parsed into
 * ApiResponse<AddUserGrowScoreResponse>.
 */
package com.bytedance.ep.m_growth.network

import com.bytedance.ep.basebusiness.network.ApiResponse
import com.bytedance.ep.i_growth.network.AddUserGrowScoreResponse
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap

interface IGrowthApi {

    @GET(a = "/ep/user/grow_score/get/")
    fun getGrowScoreInfo(@QueryMap queryMap: Map<String, String>): b_2<ApiResponse<AddUserGrowScoreResponse>>

    @FormUrlEncoded
    @POST(a = "/ep/user/grow_score/add/")
    fun addUserGrowScore(@FieldMap params: Map<String, String>): b_2<ApiResponse<AddUserGrowScoreResponse>>
}
