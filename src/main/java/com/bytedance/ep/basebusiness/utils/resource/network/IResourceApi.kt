/*
 * Declares three HTTP GET endpoints, for a video play token, video play info and an image resource
 * URL; each returns a Call that sends nothing until the caller executes or enqueues it.
 */
package com.bytedance.ep.basebusiness.utils.resource.network

import com.bytedance.ep.basebusiness.utils.resource.playinfo.GetPlayInfoResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.bytedance.retrofit2.http.Url

interface IResourceApi {

    @GET("/ep/openapi/video_play_auth_token/")
    fun getVideoPlayAuthToken(@Query("video_id") videoId: String): Call<ApiResponse<Any>>

    @GET
    fun getVideoPlayInfo(@Url baseUrl: String, @Query("video_id") videoId: String): Call<GetPlayInfoResponse>

    @GET("/ep/openapi/get_image_resource_url/")
    fun getImageResourceUrl(
        @Query("resource_key") resourceKey: String,
        @Query("expire_time") expireTime: Long,
        @Query("template") templateId: String,
        @Query("image_type") imageType: Int,
        @Query("is_private") isPrivate: Boolean
    ): Call<ApiResponse<Any>>
}
