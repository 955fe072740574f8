/*
 * Declares the web share endpoints: five GET lookups keyed by share, material, lesson, goods or
 * cell ids, and one form POST that sends a share id together with mobile and code. Each returns a
 * Call of ApiResponse with its own payload type, and nothing is sent until the caller runs the
 * Call. The interface holds no state.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apishare.CheckReceiveShareResponse
import com.bytedance.ep.rpc_idl.model.ep.apishare.GetCourseMaterialShareResponse
import com.bytedance.ep.rpc_idl.model.ep.apishare.GetLiveRoomShareResponse
import com.bytedance.ep.rpc_idl.model.ep.apishare.GetMaterialCourseGoodsInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.apishare.GetShareDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.apishare.ReceiveShareResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface ShareWebApiService {

    @GET(value = "/ep/web/share/check/")
    fun checkReceiveShare(@Query("share_id") shareId: Long?): Call<ApiResponse<CheckReceiveShareResponse>>

    @GET(value = "/ep/web/share/course_material/")
    fun getCourseMaterialShare(@Query("material_id") materialId: Long?): Call<ApiResponse<GetCourseMaterialShareResponse>>

    @GET(value = "/ep/web/share/live_room/")
    fun getLiveRoomShare(@Query("lesson_id") lessonId: Long?): Call<ApiResponse<GetLiveRoomShareResponse>>

    @GET(value = "/ep/web/share/material_course_goods_info/")
    fun getMaterialCourseGoodsInfo(@Query("goods_id") goodsId: Long?): Call<ApiResponse<GetMaterialCourseGoodsInfoResponse>>

    /**
     * Takes both cell_id with cell_type and a separate share_id. All four are nullable, so the
     * caller chooses which ones to fill.
     */
    @GET(value = "/ep/web/share/detail/")
    fun getShareDetail(@Query("cell_id") cellId: Long?, @Query("cell_type") cellType: Int?, @Query("version") version: Int?, @Query("share_id") shareId: Long?): Call<ApiResponse<GetShareDetailResponse>>

    /**
     * mobile and code are form fields in the POST body rather than query parameters, so they stay
     * out of the URL.
     */
    @FormUrlEncoded
    @POST(value = "/ep/web/share/receive/")
    fun receiveShare(@Field("share_id") shareId: Long?, @Field("mobile") mobile: String?, @Field("code") code: String?): Call<ApiResponse<ReceiveShareResponse>>
}
