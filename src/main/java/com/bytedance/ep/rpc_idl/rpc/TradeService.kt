/*
 * Declares the Retrofit endpoints for buying, paying, refunding, coupons and account balance. Each
 * method only builds a Call, which is sent when the caller executes or enqueues it, and the
 * response body is parsed into ApiResponse wrapping the named response type. The endpoints come in
 * two generations, paths under /ep/trade and under /ep/trade/v2, and the v2 pay flows also
 * identify orders by third_order_no. Every parameter is nullable, and under Retrofit's rules a
 * null @Query or @Field value is left out of the request rather than sent empty. The methods share
 * no state, so any order between calls is up to the callers.
 */
package com.bytedance.ep.rpc_idl.rpc

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.ApplyCouponResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.ArbitrateRefundV2Response
import com.bytedance.ep.rpc_idl.model.ep.apitrade.CancelOrderResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.CancelOrderV2Response
import com.bytedance.ep.rpc_idl.model.ep.apitrade.CancelRefundV2Response
import com.bytedance.ep.rpc_idl.model.ep.apitrade.CheckRechargeResultResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.ContinuePayResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.CouponAvailableGoodsListResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.CreateOrderResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.CreateOrderV2Response
import com.bytedance.ep.rpc_idl.model.ep.apitrade.EditRefundV2Response
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetAccountBalanceResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetBalanceRecordsResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetBuyRenderResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetCashierResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetConfigResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetCouponListResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetOrderDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetOrderDetailV2Response
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetOrderListResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetOrderListV2Response
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetOrderPayStatusResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetOrderStatusResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GetRefundDetailV2Response
import com.bytedance.ep.rpc_idl.model.ep.apitrade.GoodsSkuCouponListResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.PowerCallBackResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.RechargeBalanceResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.RefundDetailResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.RefundOrderV2Response
import com.bytedance.ep.rpc_idl.model.ep.apitrade.RefundRenderV2Response
import com.bytedance.ep.rpc_idl.model.ep.apitrade.RefundResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.UserCouponCountResponse
import com.bytedance.ep.rpc_idl.model.ep.apitrade.UserCouponListResponse
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path the base URL carries.
 */
interface TradeService {

    /**
     * Although this applies a coupon, it is a GET, so coupon_meta_id travels in the query string
     * and not in a form body.
     */
    @GET("/ep/trade/v2/coupon/apply_coupon")
    fun applyCoupon(
        @com.bytedance.retrofit2.http.Query("coupon_meta_id") coupon_meta_id: Long?
    ): Call<ApiResponse<ApplyCouponResponse>>

    /**
     * images is one string, so a list of images must be joined or serialized by the caller;
     * is_upload_evidence is form-encoded as the text true or false.
     */
    @FormUrlEncoded
    @POST("/ep/trade/v2/order/refund_arbitrate")
    fun arbitrateRefundV2(
        @Field("order_no") order_no: Long?,
        @Field("after_sale_id") after_sale_id: Long?,
        @Field("images") images: String?,
        @Field("describe") describe: String?,
        @Field("is_upload_evidence") is_upload_evidence: Boolean?
    ): Call<ApiResponse<ArbitrateRefundV2Response>>

    /**
     * The v1 cancel posts order_no as a form field, while cancelOrderV2 below sends the same key
     * as a query parameter on a GET.
     */
    @FormUrlEncoded
    @POST("/ep/trade/order/cancel")
    fun cancelOrder(
        @Field("order_no") order_no: Long?
    ): Call<ApiResponse<CancelOrderResponse>>

    @GET("/ep/trade/v2/order/cancel")
    fun cancelOrderV2(
        @com.bytedance.retrofit2.http.Query("order_no") order_no: Long?
    ): Call<ApiResponse<CancelOrderV2Response>>

    @FormUrlEncoded
    @POST("/ep/trade/v2/order/refund_cancel")
    fun cancelRefundV2(
        @Field("after_sale_id") after_sale_id: Long?
    ): Call<ApiResponse<CancelRefundV2Response>>

    /**
     * recharge_no is a Long here, whereas rechargeBalance takes a String product_id.
     */
    @GET("/ep/trade/v2/recharge/status")
    fun checkRechargeResult(
        @com.bytedance.retrofit2.http.Query("recharge_no") recharge_no: Long?
    ): Call<ApiResponse<CheckRechargeResultResponse>>

    /**
     * Identifies the order by third_order_no rather than order_no; pay_type and pay_sub_way are
     * the same pair that createOrderV2 sends.
     */
    @FormUrlEncoded
    @POST("/ep/trade/v2/order/continue_pay")
    fun continuePay(
        @Field("third_order_no") third_order_no: Long?,
        @Field("pay_type") pay_type: Int?,
        @Field("pay_sub_way") pay_sub_way: Int?,
        @Field("event") event: String?
    ): Call<ApiResponse<ContinuePayResponse>>

    /**
     * The page size key is cnt, not limit or count as in the other list endpoints; with offset 20
     * and cnt 10 the query carries offset=20&cnt=10, and a null one is left out.
     */
    @GET("/ep/trade/v2/coupon/available_goods_list")
    fun couponAvailableGoodsList(
        @com.bytedance.retrofit2.http.Query("coupon_meta_id") coupon_meta_id: Long?,
        @com.bytedance.retrofit2.http.Query("offset") offset: Long?,
        @com.bytedance.retrofit2.http.Query("cnt") cnt: Long?
    ): Call<ApiResponse<CouponAvailableGoodsListResponse>>

    /**
     * The v1 create sends both course and goods identifiers with a single pay_way, and coupon_no
     * is a String, unlike the Long coupon ids of createOrderV2.
     */
    @FormUrlEncoded
    @POST("/ep/trade/order/create")
    fun createOrder(
        @Field("course_id") course_id: Long?,
        @Field("course_version") course_version: Long?,
        @Field("pay_way") pay_way: Int?,
        @Field("order_no") order_no: Long?,
        @Field("goods_id") goods_id: Long?,
        @Field("goods_version") goods_version: Long?,
        @Field("coupon_no") coupon_no: String?,
        @Field("sku_id") sku_id: Long?,
        @Field("event") event: String?
    ): Call<ApiResponse<CreateOrderResponse>>

    /**
     * Posts 22 form fields; origin_amount, coupon_amount and pay_amount are passed independently,
     * and nothing here derives one from another. Shop and platform coupons each send an id and a
     * meta id, and token, render_trace_id and receiver_info are strings sent exactly as given.
     */
    @FormUrlEncoded
    @POST("/ep/trade/v2/order/create")
    fun createOrderV2(
        @Field("goods_id") goods_id: Long?,
        @Field("sku_id") sku_id: Long?,
        @Field("pay_type") pay_type: Int?,
        @Field("pay_sub_way") pay_sub_way: Int?,
        @Field("origin_amount") origin_amount: Long?,
        @Field("coupon_amount") coupon_amount: Long?,
        @Field("pay_amount") pay_amount: Long?,
        @Field("receiver_tel") receiver_tel: String?,
        @Field("shop_coupon_id") shop_coupon_id: Long?,
        @Field("shop_coupon_meta_id") shop_coupon_meta_id: Long?,
        @Field("plat_coupon_id") plat_coupon_id: Long?,
        @Field("plat_coupon_meta_id") plat_coupon_meta_id: Long?,
        @Field("campaign_sku_id") campaign_sku_id: Long?,
        @Field("campaign_id") campaign_id: Long?,
        @Field("shop_full_discount_campaign_id") shop_full_discount_campaign_id: Long?,
        @Field("plat_full_discount_campaign_id") plat_full_discount_campaign_id: Long?,
        @Field("stock_type") stock_type: Long?,
        @Field("token") token: String?,
        @Field("render_trace_id") render_trace_id: String?,
        @Field("event") event: String?,
        @Field("marketing_plan_id") marketing_plan_id: String?,
        @Field("receiver_info") receiver_info: String?
    ): Call<ApiResponse<CreateOrderV2Response>>

    /**
     * Sends the same five fields as refundOrderV2 but to refund_edit; refund_amount is a Long
     * whose unit is not stated here.
     */
    @FormUrlEncoded
    @POST("/ep/trade/v2/order/refund_edit")
    fun editRefundV2(
        @Field("order_no") order_no: Long?,
        @Field("reason") reason: String?,
        @Field("reason_code") reason_code: Long?,
        @Field("refund_amount") refund_amount: Long?,
        @Field("remark") remark: String?
    ): Call<ApiResponse<EditRefundV2Response>>

    /**
     * Takes no parameters, so the request carries nothing beyond the path.
     */
    @GET("/ep/trade/balance/account")
    fun getAccountBalance(
    ): Call<ApiResponse<GetAccountBalanceResponse>>

    /**
     * offset and limit are Ints here, while getOrderList uses a Long offset.
     */
    @GET("/ep/trade/balance/records")
    fun getBalanceRecords(
        @com.bytedance.retrofit2.http.Query("offset") offset: Int?,
        @com.bytedance.retrofit2.http.Query("limit") limit: Int?
    ): Call<ApiResponse<GetBalanceRecordsResponse>>

    /**
     * auto_apply_coupon goes out as true or false in the query; the coupon and campaign keys match
     * those that createOrderV2 posts.
     */
    @GET("/ep/trade/v2/buy_render")
    fun getBuyRender(
        @com.bytedance.retrofit2.http.Query("goods_id") goods_id: Long?,
        @com.bytedance.retrofit2.http.Query("sku_id") sku_id: Long?,
        @com.bytedance.retrofit2.http.Query("auto_apply_coupon") auto_apply_coupon: Boolean?,
        @com.bytedance.retrofit2.http.Query("shop_coupon_id") shop_coupon_id: Long?,
        @com.bytedance.retrofit2.http.Query("plat_coupon_id") plat_coupon_id: Long?,
        @com.bytedance.retrofit2.http.Query("campaign_sku_id") campaign_sku_id: Long?,
        @com.bytedance.retrofit2.http.Query("sku_price") sku_price: Long?
    ): Call<ApiResponse<GetBuyRenderResponse>>

    /**
     * user_coupon_id_list is a single string, so the caller chooses how several ids are joined.
     */
    @GET("/ep/trade/cashier")
    fun getCashier(
        @com.bytedance.retrofit2.http.Query("course_id") course_id: Long?,
        @com.bytedance.retrofit2.http.Query("goods_id") goods_id: Long?,
        @com.bytedance.retrofit2.http.Query("user_coupon_id_list") user_coupon_id_list: String?,
        @com.bytedance.retrofit2.http.Query("use_coupon") use_coupon: Boolean?,
        @com.bytedance.retrofit2.http.Query("sku_id") sku_id: Long?
    ): Call<ApiResponse<GetCashierResponse>>

    @GET("/ep/trade/config")
    fun getConfig(
    ): Call<ApiResponse<GetConfigResponse>>

    /**
     * Sends origin_amount together with the currently chosen shop and platform coupon and campaign
     * ids; marketing_plan_id is a String, as in createOrderV2.
     */
    @GET("/ep/trade/v2/coupon/buy_render_coupon_list")
    fun getCouponList(
        @com.bytedance.retrofit2.http.Query("goods_id") goods_id: Long?,
        @com.bytedance.retrofit2.http.Query("sku_id") sku_id: Long?,
        @com.bytedance.retrofit2.http.Query("origin_amount") origin_amount: Long?,
        @com.bytedance.retrofit2.http.Query("shop_coupon_id") shop_coupon_id: Long?,
        @com.bytedance.retrofit2.http.Query("plat_coupon_id") plat_coupon_id: Long?,
        @com.bytedance.retrofit2.http.Query("campaign_sku_id") campaign_sku_id: Long?,
        @com.bytedance.retrofit2.http.Query("campaign_id") campaign_id: Long?,
        @com.bytedance.retrofit2.http.Query("marketing_plan_id") marketing_plan_id: String?
    ): Call<ApiResponse<GetCouponListResponse>>

    /**
     * The v1 detail lookup by order_no; getOrderDetailV2 uses the same key under the v2 path.
     */
    @GET("/ep/trade/order/detail")
    fun getOrderDetail(
        @com.bytedance.retrofit2.http.Query("order_no") order_no: Long?
    ): Call<ApiResponse<GetOrderDetailResponse>>

    @GET("/ep/trade/v2/order/detail")
    fun getOrderDetailV2(
        @com.bytedance.retrofit2.http.Query("order_no") order_no: Long?
    ): Call<ApiResponse<GetOrderDetailV2Response>>

    /**
     * Offset paging: with offset 0 and limit 20 the query carries offset=0&limit=20.
     */
    @GET("/ep/trade/order/list")
    fun getOrderList(
        @com.bytedance.retrofit2.http.Query("offset") offset: Long?,
        @com.bytedance.retrofit2.http.Query("limit") limit: Int?
    ): Call<ApiResponse<GetOrderListResponse>>

    /**
     * Paging by an opaque anchor string plus count instead of an offset; a null anchor is left out
     * of the query.
     */
    @GET("/ep/trade/v2/order/list")
    fun getOrderListV2(
        @com.bytedance.retrofit2.http.Query("anchor") anchor: String?,
        @com.bytedance.retrofit2.http.Query("count") count: Int?
    ): Call<ApiResponse<GetOrderListV2Response>>

    /**
     * Despite the name, the path is /ep/trade/v2/order/status, keyed by user_id and third_order_no
     * rather than order_no.
     */
    @GET("/ep/trade/v2/order/status")
    fun getOrderPayStatus(
        @com.bytedance.retrofit2.http.Query("user_id") user_id: Long?,
        @com.bytedance.retrofit2.http.Query("third_order_no") third_order_no: Long?
    ): Call<ApiResponse<GetOrderPayStatusResponse>>

    @GET("/ep/trade/order/status")
    fun getOrderStatus(
        @com.bytedance.retrofit2.http.Query("order_no") order_no: Long?
    ): Call<ApiResponse<GetOrderStatusResponse>>

    @GET("/ep/trade/v2/order/refund_detail")
    fun getRefundDetailV2(
        @com.bytedance.retrofit2.http.Query("order_no") order_no: Long?
    ): Call<ApiResponse<GetRefundDetailV2Response>>

    @GET("/ep/trade/v2/coupon/goods_sku_coupon_list")
    fun goodsSkuCouponList(
        @com.bytedance.retrofit2.http.Query("goods_id") goods_id: Long?,
        @com.bytedance.retrofit2.http.Query("sku_id") sku_id: Long?
    ): Call<ApiResponse<GoodsSkuCouponListResponse>>

    /**
     * This path lies outside /ep/trade and ends in a slash; sign and param are posted as the
     * caller supplies them.
     */
    @FormUrlEncoded
    @POST("/power/callback/")
    fun powerCallBack(
        @Field("sign") sign: String?,
        @Field("param") param: String?
    ): Call<ApiResponse<PowerCallBackResponse>>

    @FormUrlEncoded
    @POST("/ep/trade/balance/recharge")
    fun rechargeBalance(
        @Field("product_id") product_id: String?
    ): Call<ApiResponse<RechargeBalanceResponse>>

    /**
     * The v1 refund sends only order_no and reason, with no amount or reason code.
     */
    @FormUrlEncoded
    @POST("/ep/trade/order/refund")
    fun refund(
        @Field("order_no") order_no: Long?,
        @Field("reason") reason: String?
    ): Call<ApiResponse<RefundResponse>>

    /**
     * The v1 refund detail; getRefundDetailV2 reads the same key from the v2 path.
     */
    @GET("/ep/trade/order/refund_detail")
    fun refundDetail(
        @com.bytedance.retrofit2.http.Query("order_no") order_no: Long?
    ): Call<ApiResponse<RefundDetailResponse>>

    @FormUrlEncoded
    @POST("/ep/trade/v2/order/refund")
    fun refundOrderV2(
        @Field("order_no") order_no: Long?,
        @Field("reason") reason: String?,
        @Field("reason_code") reason_code: Long?,
        @Field("refund_amount") refund_amount: Long?,
        @Field("remark") remark: String?
    ): Call<ApiResponse<RefundOrderV2Response>>

    /**
     * The method name has no V2 suffix, yet the path and response type are v2.
     */
    @GET("/ep/trade/v2/refund_render")
    fun refundRender(
        @com.bytedance.retrofit2.http.Query("order_no") order_no: Long?
    ): Call<ApiResponse<RefundRenderV2Response>>

    @GET("/ep/trade/v2/coupon/user_coupon_count")
    fun userCouponCount(
    ): Call<ApiResponse<UserCouponCountResponse>>

    /**
     * offset and limit are Longs and query_status is an Int; already_get_ids is one string that
     * the caller builds.
     */
    @GET("/ep/trade/v2/coupon/user_coupon_list")
    fun userCouponList(
        @com.bytedance.retrofit2.http.Query("offset") offset: Long?,
        @com.bytedance.retrofit2.http.Query("limit") limit: Long?,
        @com.bytedance.retrofit2.http.Query("query_status") query_status: Int?,
        @com.bytedance.retrofit2.http.Query("already_get_ids") already_get_ids: String?
    ): Call<ApiResponse<UserCouponListResponse>>
}
