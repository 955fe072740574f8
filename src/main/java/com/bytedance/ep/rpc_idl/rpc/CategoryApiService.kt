/*
 * Category endpoints: one GET returns the category list, and a second pages through the items of a
 * single category. Both return a Call wrapping ApiResponse.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apicategory.CategoryResponse
import com.bytedance.ep.rpc_idl.model.ep.apicategory.CategoryStreamResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface CategoryApiService {
    @GET(value = "/ep/category/list/")
    fun category(@Query(value = "no_filter") noFilter: Boolean?): Call<ApiResponse<CategoryResponse>>

    /**
     * Cursor paging: cursor and count choose the page, while search_id and price_ranges go out as
     * plain strings that the caller must already format. goods_sort_rule is sent as a raw Int.
     */
    @GET(value = "/ep/category/stream/")
    fun categoryStream(@Query(value = "category_id") categoryId: Long?,
            @Query(value = "cursor") cursor: Long?, @Query(value = "count") count: Long?,
            @Query(value = "search_id") searchId: String?, @Query(value = "price_ranges") priceRanges: String?,
            @Query(value = "goods_sort_rule") goodsSortRule: Int?): Call<ApiResponse<CategoryStreamResponse>>
}
