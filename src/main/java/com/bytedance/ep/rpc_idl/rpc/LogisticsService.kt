/*
 * Declares the trade logistics endpoints as a Retrofit-style interface: three GET reads and one
 * form-encoded POST write, each returning an unsent Call wrapping ApiResponse. Orders are
 * identified by order_no and third_order_no Strings.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.logistics.GetAddresseeResponse
import com.bytedance.ep.rpc_idl.model.ep.logistics.GetLogisticsInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.logistics.GetSupplementAddresseeResponse
import com.bytedance.ep.rpc_idl.model.ep.logistics.UploadReceiverInfoResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

/**
 * @title LogisticsService
 * @Description 获取快递信息
 */
public interface LogisticsService {

    /**
     * Takes no arguments, so the server resolves the addressee without any order key.
     */
    @GET("/ep/trade/logistics/addressee")
    public fun getAddressee(): Call<ApiResponse<GetAddresseeResponse>>

    /**
     * Takes orderNo first, then thirdOrderNo.
     */
    @GET("/ep/trade/logistics/logistics_info")
    public fun getLogisticsInfo(
        @Query("order_no") orderNo: String?,
        @Query("third_order_no") thirdOrderNo: String?
    ): Call<ApiResponse<GetLogisticsInfoResponse>>

    /**
     * Takes thirdOrderNo first, the reverse of getLogisticsInfo, so positional callers must keep
     * the two Strings in the right order.
     */
    @GET("/ep/trade/logistics/supplement_address")
    public fun getSupplementAddressee(
        @Query("third_order_no") thirdOrderNo: String?,
        @Query("order_no") orderNo: String?
    ): Call<ApiResponse<GetSupplementAddresseeResponse>>

    /**
     * receiver_info is one String that the caller must already have serialized; form encoding only
     * escapes it.
     */
    @FormUrlEncoded
    @POST("/ep/trade/logistics/upload_receiver")
    public fun uploadReceiverInfo(
        @Field("order_no") orderNo: String?,
        @Field("third_order_no") thirdOrderNo: String?,
        @Field("receiver_info") receiverInfo: String?
    ): Call<ApiResponse<UploadReceiverInfoResponse>>

}
