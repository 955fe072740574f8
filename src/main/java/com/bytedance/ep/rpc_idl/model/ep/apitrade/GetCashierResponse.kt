/*
 * Gson-mapped, Serializable response for the cashier call. It holds stock, course, goods and SKU
 * stock details, the allowed pay ways, the balance, and coupons split into usable, unusable and
 * full lists, plus pay and discount amounts and coupon and recharge flags. Object fields and lists
 * stay null when their key is absent, while numbers and flags fall back to 0 or false.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.ep.rpc_idl.model.ep.modelcoupon.Coupon
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.Course
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.trade.stock.SkuStockInfo
import com.bytedance.ep.rpc_idl.model.ep.trade.stock.StockInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; a key missing
 * from the JSON therefore keeps its default.
 */
data class GetCashierResponse(
    @SerializedName("stock_info")
    var stockInfo: StockInfo? = null,
    @SerializedName("course_info")
    var courseInfo: Course? = null,
    @SerializedName("pay_ways")
    var payWays: List<Int>? = null,
    // 余额
    @SerializedName("balance")
    var balance: Long = 0L,
    @SerializedName("goods_info")
    var goodsInfo: Goods? = null,
    @SerializedName("can_use_coupons")
    var canUseCoupons: List<Coupon>? = null,
    @SerializedName("coupon_list")
    var couponList: List<Coupon>? = null,
    @SerializedName("combined_use_coupons")
    var combinedUseCoupons: Boolean = false,
    @SerializedName("cannot_use_coupons")
    var cannotUseCoupons: List<Coupon>? = null,
    // 支付金额
    @SerializedName("pay_fee")
    var payFee: Long = 0L,
    // 优惠金额
    @SerializedName("discount_fee")
    var discountFee: Long = 0L,
    // 是否可以使用优惠券
    @SerializedName("use_coupon")
    var useCoupon: Boolean = false,
    @SerializedName("sku_stock_info")
    var skuStockInfo: SkuStockInfo? = null,
    // 是否充值过
    @SerializedName("recharged")
    var recharged: Boolean = false,
) : Serializable {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Pins the Java serialization version; changing it makes previously serialized instances
         * fail to deserialize.
         */
        private const val serialVersionUID = 1L
    }
}
