/*
 * Coupon endpoints in two pairs: a template-id lookup and receive call, and a v2 meta-info lookup
 * and apply call. The GETs carry their ids in the query string, while the POSTs send form-encoded
 * bodies. Every method returns a Call wrapping ApiResponse.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apicoupon.ApplyCouponResponse
import com.bytedance.ep.rpc_idl.model.ep.apicoupon.GetCouponByTemplateIDResponse
import com.bytedance.ep.rpc_idl.model.ep.apicoupon.GetCouponMetaInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.apicoupon.ReceiveCouponResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

interface CouponApi {
    @GET(value = "/ep/web/coupon/get_by_template_id/")
    fun getCouponByTemplateID(@Query(value = "template_id") templateId: Long?): Call<ApiResponse<GetCouponByTemplateIDResponse>>

    @FormUrlEncoded
    @POST(value = "/ep/web/coupon/receive/")
    fun receiveCoupon(@Field(value = "mobile") mobile: String?, @Field(value = "code") code: String?,
            @Field(value = "template_id") templateId: Long?): Call<ApiResponse<ReceiveCouponResponse>>

    /**
     * The v2 paths identify coupons by a String coupon_meta_id instead of the Long template_id
     * used by the first pair.
     */
    @GET(value = "/ep/web/v2/coupon/get_coupon_meta/")
    fun getCouponMetaInfo(@Query(value = "coupon_meta_id") couponMetaId: String?): Call<ApiResponse<GetCouponMetaInfoResponse>>

    @FormUrlEncoded
    @POST(value = "/ep/web/v2/coupon/apply_coupon/")
    fun applyCoupon(@Field(value = "user_id") userId: String?,
            @Field(value = "coupon_meta_id") couponMetaId: String?): Call<ApiResponse<ApplyCouponResponse>>
}
