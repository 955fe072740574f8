/*
 * Banner GET endpoints that select banners by position, by type or by both. Each method returns a
 * Call whose body is parsed into ApiResponse with its own response type.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apibanner.GetBannerResponse
import com.bytedance.ep.rpc_idl.model.ep.apibanner.GetBannersByPositionResponse
import com.bytedance.ep.rpc_idl.model.ep.apibanner.GetBannersByTypeResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

interface BannerApiService {
    /**
     * This path and get_banner_by_position keep a trailing slash while get_banner_by_type has
     * none; paths are sent as written, so edit them one by one.
     */
    @GET(value = "/ep/banner/get_banner/")
    fun getBanner(@Query(value = "position") position: Long?,
            @Query(value = "banner_type") bannerType: Int?): Call<ApiResponse<GetBannerResponse>>

    @GET(value = "/ep/banner/get_banner_by_position/")
    fun getBannersByPosition(@Query(value = "position") position: Long?): Call<ApiResponse<GetBannersByPositionResponse>>

    /**
     * banner_type is a String here but an Int in getBanner, so callers must turn the value into
     * text themselves.
     */
    @GET(value = "/ep/banner/get_banner_by_type")
    fun getBannersByType(@Query(value = "banner_type") bannerType: String?): Call<ApiResponse<GetBannersByTypeResponse>>
}
