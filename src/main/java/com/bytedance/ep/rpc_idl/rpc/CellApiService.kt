/*
 * Detail endpoints for a cell and for a goods course. Each builds a GET Call whose body is parsed
 * into ApiResponse with its own response type.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apicell.CellDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.apicell.GoodsCourseDetailResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface CellApiService {
    /**
     * The cell is identified by cell_id together with cell_type. version and rating_version are
     * passed through as the caller gives them.
     */
    @GET(value = "/ep/cell/detail/")
    fun cellDetail(@Query(value = "cell_id") cellId: Long?, @Query(value = "cell_type") cellType: Int?,
            @Query(value = "version") version: Int?,
            @Query(value = "rating_version") ratingVersion: Long?,
            @Query(value = "video_token_scene") videoTokenScene: Int?): Call<ApiResponse<CellDetailResponse>>

    /**
     * A course can be addressed by goods, SKU, course or third-party order ids, all nullable.
     * no_need_rating_info is a Boolean flag sent as a query value.
     */
    @GET(value = "/ep/cell/goods_course_detail/")
    fun getGoodsCourseDetail(@Query(value = "goods_id") goodsId: Long?,
            @Query(value = "sku_id") skuId: Long?, @Query(value = "course_id") courseId: Long?,
            @Query(value = "third_uid") thirdUid: Long?, @Query(value = "third_order_no") thirdOrderNo: Long?,
            @Query(value = "no_need_rating_info") noNeedRatingInfo: Boolean?): Call<ApiResponse<GoodsCourseDetailResponse>>
}
