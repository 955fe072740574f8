/*
 * Describes one order's details as decoded from JSON by Gson, using the snake_case keys given in
 * @SerializedName, except for the button list, which is read from the camelCase key "btnList".
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, and
 * keys missing from the JSON keep 0, false or null. The equals, hashCode and toString overrides
 * first consult PatchProxy.proxy through the shared changeQuickRedirect field. The field-by-field
 * code runs only when the proxy's result reports isSupported as false.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.ep.rpc_idl.model.ep.apitrade.button.Button
import com.bytedance.ep.rpc_idl.model.ep.logistics_receiver.ReceiverInfo
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.trade_common.PayInfo
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 订单详情响应
 */
data class GetOrderDetailV2Response(

    /** 订单号 */
    @JvmField
    @SerializedName("order_no")
    var orderNo: Long = 0L,

    /** 订单状态 */
    @JvmField
    @SerializedName("status")
    var status: Int = 0,

    /** 商品信息 */
    @JvmField
    @SerializedName("goods_info")
    var goodsInfo: Goods? = null,

    /** 订单来源 */
    @JvmField
    @SerializedName("source")
    var source: Int = 0,

    /** 创建时间 */
    @JvmField
    @SerializedName("create_time")
    var createTime: Long = 0L,

    /** 支付过期时间 */
    @JvmField
    @SerializedName("pay_expire_time")
    var payExpireTime: Long = 0L,

    /** 支付信息列表 */
    @JvmField
    @SerializedName("pay_info_list")
    var payInfoList: List<PayInfo>? = null,

    /** 价格 */
    @JvmField
    @SerializedName("price")
    var price: Long = 0L,

    /** 实付金额 */
    @JvmField
    @SerializedName("pay_amount")
    var payAmount: Long = 0L,

    /** SKU ID */
    @JvmField
    @SerializedName("sku_id")
    var skuId: Long = 0L,

    /** IAP账号信息 */
    @JvmField
    @SerializedName("iap_account_info")
    var iapAccountInfo: IapAccountInfo? = null,

    /** 按钮列表 */
    @JvmField
    @SerializedName("btnList")
    var btnList: List<Button>? = null,

    /** 支付方式 */
    @JvmField
    @SerializedName("pay_way")
    var payWay: Int = 0,

    /** 物流录入状态 */
    @JvmField
    @SerializedName("logistics_entry_status")
    var logisticsEntryStatus: Int = 0,

    /** 收货信息 */
    @JvmField
    @SerializedName("receiver_info")
    var receiverInfo: ReceiverInfo? = null,

    /** 店铺满减金额 */
    @JvmField
    @SerializedName("shop_full_discount_amount")
    var shopFullDiscountAmount: Long = 0L,

    /** 平台满减金额 */
    @JvmField
    @SerializedName("plat_full_discount_amount")
    var platFullDiscountAmount: Long = 0L
) : Serializable {
    /**
     * changeQuickRedirect is a single static field shared by all instances and is null unless
     * something assigns it. Each override below passes it to PatchProxy.proxy before doing its own
     * work.
     */
    companion object {
        @JvmField
        @Suppress("ConstPropertyName")
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
        /**
         * A fixed serialVersionUID keeps the Java serialization stream identifier unchanged when
         * fields are added or removed.
         */
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        // Each override passes its own integer constant and its arguments as an array. When
        // isSupported is true, the returned result is cast to the method's return type, and a
        // result of another type makes that cast throw ClassCastException.
        val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26939)
        if (proxy.isSupported) return proxy.result as Boolean
        if (this === other) return true
        if (other !is GetOrderDetailV2Response) return false
        if (orderNo != other.orderNo) return false
        if (status != other.status) return false
        // The == operator delegates to Goods.equals, so nested objects match only as their own
        // equals decides.
        if (goodsInfo != other.goodsInfo) return false
        if (source != other.source) return false
        if (createTime != other.createTime) return false
        if (payExpireTime != other.payExpireTime) return false
        // List equality means the same size and equal elements in the same order, and a null list
        // equals only another null list.
        if (payInfoList != other.payInfoList) return false
        if (price != other.price) return false
        if (payAmount != other.payAmount) return false
        if (skuId != other.skuId) return false
        if (iapAccountInfo != other.iapAccountInfo) return false
        if (btnList != other.btnList) return false
        if (payWay != other.payWay) return false
        if (logisticsEntryStatus != other.logisticsEntryStatus) return false
        if (receiverInfo != other.receiverInfo) return false
        if (shopFullDiscountAmount != other.shopFullDiscountAmount) return false
        if (platFullDiscountAmount != other.platFullDiscountAmount) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26938)
        if (proxy.isSupported) return proxy.result as Int
        // The hash folds all 17 properties with the multiplier 31, in the same order as equals.
        // Int fields are added as they are, Long fields go through Long.hashCode, and null
        // references contribute 0. For example, orderNo 5 and status 2 give 31*5+2 = 157 after two
        // steps. Overflow wraps silently in Int.
        var _result: Int = orderNo.hashCode()
        _result = 31 * _result + status
        _result = 31 * _result + (goodsInfo?.hashCode() ?: 0)
        _result = 31 * _result + source
        _result = 31 * _result + createTime.hashCode()
        _result = 31 * _result + payExpireTime.hashCode()
        _result = 31 * _result + (payInfoList?.hashCode() ?: 0)
        _result = 31 * _result + price.hashCode()
        _result = 31 * _result + payAmount.hashCode()
        _result = 31 * _result + skuId.hashCode()
        _result = 31 * _result + (iapAccountInfo?.hashCode() ?: 0)
        _result = 31 * _result + (btnList?.hashCode() ?: 0)
        _result = 31 * _result + payWay
        _result = 31 * _result + logisticsEntryStatus
        _result = 31 * _result + (receiverInfo?.hashCode() ?: 0)
        _result = 31 * _result + shopFullDiscountAmount.hashCode()
        _result = 31 * _result + platFullDiscountAmount.hashCode()
        return _result
    }

    override fun toString(): String {
        val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26941)
        if (proxy.isSupported) return proxy.result as String
        // Nested objects print through their own toString, and amounts and times print as raw Long
        // values.
        return "GetOrderDetailV2Response(orderNo=$orderNo, status=$status, goodsInfo=$goodsInfo, source=$source, createTime=$createTime, payExpireTime=$payExpireTime, payInfoList=$payInfoList, price=$price, payAmount=$payAmount, skuId=$skuId, iapAccountInfo=$iapAccountInfo, btnList=$btnList, payWay=$payWay, logisticsEntryStatus=$logisticsEntryStatus, receiverInfo=$receiverInfo, shopFullDiscountAmount=$shopFullDiscountAmount, platFullDiscountAmount=$platFullDiscountAmount)"
    }
}
