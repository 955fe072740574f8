/*
 * Declares two GET rank endpoints: getRankList pages through ranks, and getRankGoods fetches goods
 * for one rank_id.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.rankapi.GetRankGoodsResponse
import com.bytedance.ep.rpc_idl.model.ep.rankapi.GetRankListResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface RankService {
    /**
     * Paging here uses offset and count rather than a cursor, and rank_type is a raw Int passed
     * through unchanged.
     */
    @GET("/ep/rank/list/")
    fun getRankList(@Query("offset") offset:kotlin.Long?,@Query("count") count:kotlin.Long?,@Query("rank_type") rankType:kotlin.Int?): Call<ApiResponse<GetRankListResponse>>

    @GET("/ep/rank/goods/")
    fun getRankGoods(@Query("rank_id") rankId:kotlin.Long?): Call<ApiResponse<GetRankGoodsResponse>>
}
