/*
 * Declares pop-up endpoints: a GET check, plus two form-encoded POSTs, one to receive goods and
 * one to report a pop-up. Each method returns an unexecuted Call, and pop_scene is a raw Int whose
 * values are not defined here.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apipopup.CheckReceiveGoodsResponse
import com.bytedance.ep.rpc_idl.model.ep.apipopup.ReceiveGoodsResponse
import com.bytedance.ep.rpc_idl.model.ep.apipopup.ReportPopUpResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface PopUpApiService {
    /**
     * lesson_id and the receive id are both optional, and a null value drops out of the query
     * string.
     */
    @GET("/ep/pop_up/check_receive_goods/")
    fun checkReceiveGoods(@Query("pop_scene") popScene:kotlin.Int?,@Query("lesson_id") lessonId:kotlin.Long?,@Query
    ("recevie_id") recevieId:kotlin.Long?): Call<ApiResponse<CheckReceiveGoodsResponse>>

    @FormUrlEncoded
    @POST("/ep/pop_up/receive_goods/")
    fun receiveGoods(@Field("receive_type") receiveType:kotlin.Int?,@Field("goods_id") goodsId:kotlin.Long?,@Field("receive_id")
    receiveId:kotlin.Long?): Call<ApiResponse<ReceiveGoodsResponse>>

    /**
     * Shares the pop_scene parameter with checkReceiveGoods but sends it as a form field rather
     * than a query parameter.
     */
    @FormUrlEncoded
    @POST("/ep/pop_up/report/")
    fun reportPopUp(@Field("pop_scene") popScene:kotlin.Int?,@Field("course_id") courseId:kotlin.Long?): Call<ApiResponse<ReportPopUpResponse>>
}
