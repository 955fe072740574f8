/*
 * Declares resource-access endpoints under /ep/openapi/ for image and file URLs, video play auth
 * tokens, auth data and images. The query methods build GET URLs from their arguments, while
 * batchGetImageResources posts a form-encoded body instead. Each method returns an unexecuted Call
 * wrapping ApiResponse, and the methods share no state.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.openapi.BatchGetImageResourcesResponse
import com.bytedance.ep.rpc_idl.model.ep.openapi.GetAuthResponse
import com.bytedance.ep.rpc_idl.model.ep.openapi.GetImageResponse
import com.bytedance.ep.rpc_idl.model.ep.openapi.GetResourceUrlResponse
import com.bytedance.ep.rpc_idl.model.ep.openapi.GetVideoPlayAuthTokenResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface OpenapiService {
    /**
     * getImageResourceUrl and getFileResourceUrl both return GetResourceUrlResponse; the image
     * variant adds is_private, image_type and template on top of resource_key and expire_time.
     */
    @GET("/ep/openapi/get_image_resource_url/")
    fun getImageResourceUrl(@Query("resource_key") resourceKey:kotlin.String?,@Query("expire_time") expireTime:kotlin.Int?,@Query
    ("is_private") isPrivate:kotlin.Boolean?,@Query("image_type") imageType:kotlin.Int?,@Query("template") template:kotlin.String?): Call<ApiResponse<GetResourceUrlResponse>>

    @GET("/ep/openapi/get_file_resource_url/")
    fun getFileResourceUrl(@Query("resource_key") resourceKey:kotlin.String?,@Query("expire_time") expireTime:kotlin.Int?): Call<ApiResponse<GetResourceUrlResponse>>

    @GET("/ep/openapi/video_play_auth_token/")
    fun getVideoPlayAuthToken(@Query("video_id") videoId:kotlin.String?,@Query("scene") scene:kotlin.Int?,@Query("scene_id")
    sceneId:kotlin.String?): Call<ApiResponse<GetVideoPlayAuthTokenResponse>>

    /**
     * scene is a non-null Int, so unlike the other parameters here, it is always present in the
     * query string and callers cannot omit it.
     */
    @GET("/ep/openapi/get_auth/")
    fun getAuth(@Query("scene") scene:kotlin.Int): Call<ApiResponse<GetAuthResponse>>

    /**
     * Extends the image URL parameters with width, height and smart_cut, and returns
     * GetImageResponse instead.
     */
    @GET("/ep/openapi/get_image/")
    fun getImage(@Query("resource_key") resourceKey:kotlin.String?,@Query("expire_time") expireTime:kotlin.Int?,@Query
    ("is_private") isPrivate:kotlin.Boolean?,@Query("image_type") imageType:kotlin.Int?,@Query("width") width:kotlin.Int?,@Query
    ("height") height:kotlin.Int?,@Query("smart_cut") smartCut:kotlin.Boolean?): Call<ApiResponse<GetImageResponse>>

    @FormUrlEncoded
    @POST("/ep/openapi/batch_get_image_resources/")
    fun batchGetImageResources(@Field("image_info_list") imageInfoList:kotlin.String?): Call<ApiResponse<BatchGetImageResourcesResponse>>
}
