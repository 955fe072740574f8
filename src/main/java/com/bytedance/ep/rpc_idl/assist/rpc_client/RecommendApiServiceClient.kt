/*
 * Declares GET calls on fixed relative paths, resolved against the base URL the service is built
 * with, each typed as ApiResponse wrapping RecommendResponse.
 */
package com.bytedance.ep.rpc_idl.assist.rpc_client

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.business_model.lesson.RecommendResponse
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface RecommendApiServiceClient {

    /**
     * Kotlin fills in defaults before the call, so omitted values are still sent; goodsSupply has
     * none and must be given, e.g. getRecommendCourseList(goodsSupply = 1) sends goods_id=0,
     * teacher_id=0, cursor=0, count=20, abtest_group=0, position=1, goods_supply=1.
     */
    @GET(a = "/ep/recommend/course_page/")
    fun getRecommendCourseList(
        @Query(a = "goods_id") goodsId: Long = 0,
        @Query(a = "teacher_id") teacherId: Long = 0,
        @Query(a = "cursor") cursor: Long = 0,
        @Query(a = "count") count: Long = 20,
        @Query(a = "abtest_group") abtestGroup: Long = 0,
        @Query(a = "position") position: Int = 1,
        @Query(a = "goods_supply") goodsSupply: Int,
    ): b_2<ApiResponse<RecommendResponse>>

    @GET(a = "/ep/recommend/special_issue_goods_list/")
    fun getSpecialIssueRecommendGoodsList(
        @Query(a = "tab_id") tabId: Long?,
        @Query(a = "cursor") cursor: Long?,
        @Query(a = "count") count: Long?,
        @Query(a = "special_issue_id") specialIssueId: Int?,
    ): b_2<ApiResponse<RecommendResponse>>

    @GET(a = "/ep/recommend/special_issue_index/")
    fun getSpecialIssueRecommendGoodsRequest(
        @Query(a = "goods_id") goodsId: Long?
    ): b_2<ApiResponse<RecommendResponse>>
}
