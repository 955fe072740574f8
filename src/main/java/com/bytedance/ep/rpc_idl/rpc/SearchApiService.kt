/*
 * Declares the search endpoints, all plain GET requests with query parameters. search, searchDebug
 * and searchV2 take the same eight parameters. search and searchV2 both decode into
 * SearchResponse, so switching between them changes only the path, while searchDebug returns
 * SearchDebugResponse. The strategy calls take no arguments, and the suggestion call takes only a
 * keyword and a count.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apisearch.SearchDebugResponse
import com.bytedance.ep.rpc_idl.model.ep.apisearch.SearchRecommentStrategyResponse
import com.bytedance.ep.rpc_idl.model.ep.apisearch.SearchResponse
import com.bytedance.ep.rpc_idl.model.ep.apisearch.SearchStrategyResponse
import com.bytedance.ep.rpc_idl.model.ep.apisearch.SearchSugResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface SearchApiService {

    /**
     * type is the only non-nullable parameter among the three search methods, so every call must
     * pass it.
     */
    @GET(value = "/ep/search/")
    fun search(@Query("keyword") keyword: String?, @Query("type") type: Int, @Query("offset") offset: Int?, @Query("count") count: Int?, @Query("search_id") searchId: String?, @Query("price_ranges") priceRanges: String?, @Query("goods_sort_rule") goodsSortRule: Int?, @Query("third_category_id") thirdCategoryId: Long?): Call<ApiResponse<SearchResponse>>

    /**
     * Unlike /ep/search/, this path and the ones below have no trailing slash. The path strings
     * are used exactly as written.
     */
    @GET(value = "/ep/search/debug")
    fun searchDebug(@Query("keyword") keyword: String?, @Query("type") type: Int, @Query("offset") offset: Int?, @Query("count") count: Int?, @Query("search_id") searchId: String?, @Query("price_ranges") priceRanges: String?, @Query("goods_sort_rule") goodsSortRule: Int?, @Query("third_category_id") thirdCategoryId: Long?): Call<ApiResponse<SearchDebugResponse>>

    @GET(value = "/ep/search/recommend_strategy")
    fun searchRecommentStrategy(): Call<ApiResponse<SearchRecommentStrategyResponse>>

    @GET(value = "/ep/search/strategy")
    fun searchStrategy(): Call<ApiResponse<SearchStrategyResponse>>

    @GET(value = "/ep/search/sug")
    fun searchSug(@Query("keyword") keyword: String?, @Query("count") count: Int?): Call<ApiResponse<SearchSugResponse>>

    @GET(value = "/ep/search/v2")
    fun searchV2(@Query("keyword") keyword: String?, @Query("type") type: Int, @Query("offset") offset: Int?, @Query("count") count: Int?, @Query("search_id") searchId: String?, @Query("price_ranges") priceRanges: String?, @Query("goods_sort_rule") goodsSortRule: Int?, @Query("third_category_id") thirdCategoryId: Long?): Call<ApiResponse<SearchResponse>>
}
