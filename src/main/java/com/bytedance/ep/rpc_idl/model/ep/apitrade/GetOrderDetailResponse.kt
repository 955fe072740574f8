/*
 * Holds the order detail returned by a trade call. Gson fills each field from the snake_case key
 * in its @SerializedName, and @JvmField exposes each one as a plain public Java field. Every
 * constructor parameter has a default, so Kotlin emits a no-arg constructor. Keys missing from the
 * JSON therefore leave numbers at 0, flags at false and nested objects such as courseInfo,
 * stockInfo, goodsInfo and receiverInfo at null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.ep.rpc_idl.model.ep.logistics_receiver.ReceiverInfo
import com.bytedance.ep.rpc_idl.model.ep.modelcoupon.Coupon
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.Course
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.trade.stock.StockInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetOrderDetailResponse(
    @JvmField
    @SerializedName("order_no")
    var orderNo: Long = 0,
    @JvmField
    @SerializedName("status")
    var status: Int = 0,
    @JvmField
    @SerializedName("source")
    var source: Int = 0,
    @JvmField
    @SerializedName("course_info")
    var courseInfo: Course? = null,
    @JvmField
    @SerializedName("create_time")
    var createTime: Long = 0,
    @JvmField
    @SerializedName("pay_expire_time")
    var payExpireTime: Long = 0,
    @JvmField
    @SerializedName("pay_way")
    var payWay: Int = 0,
    @JvmField
    @SerializedName("can_rating")
    var canRating: Boolean = false,
    @JvmField
    @SerializedName("can_refund")
    var canRefund: Boolean = false,
    @JvmField
    @SerializedName("stock_info")
    var stockInfo: StockInfo? = null,
    @JvmField
    @SerializedName("coupon")
    var coupon: List<Coupon>? = null,
    @JvmField
    @SerializedName("goods_info")
    var goodsInfo: Goods? = null,
    @JvmField
    @SerializedName("pay_fee")
    var payFee: Long = 0,
    @JvmField
    @SerializedName("discount_fee")
    var discountFee: Long = 0,
    @JvmField
    @SerializedName("logistics_entry_status")
    var logisticsEntryStatus: Int = 0,
    @JvmField
    @SerializedName("receiver_info")
    var receiverInfo: ReceiverInfo? = null,
    @JvmField
    @SerializedName("sku_id")
    var skuId: Long = 0
) : Serializable {

    companion object {
        /**
         * Fixed at 1. Java serialization rejects a stream whose stored serialVersionUID differs,
         * so changing this value stops earlier serialized instances from being read.
         */
        private const val serialVersionUID = 1L
        /**
         * Static nullable field shared by all instances, null until assigned elsewhere.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
