/*
 * Carries one order's summary: identifiers, status codes, money and time values, plus nested
 * course, goods, stock, SKU-stock and receiver objects. Gson maps each property to its JSON key,
 * and every parameter has a default, so the class can be built with no arguments. equals, hashCode
 * and toString each try PatchProxy.proxy first and return its result when it is supported.
 * Otherwise they walk all fourteen fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.ep.rpc_idl.model.ep.logistics_receiver.ReceiverInfo
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.Course
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.trade.stock.SkuStockInfo
import com.bytedance.ep.rpc_idl.model.ep.trade.stock.StockInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property is a var, so changing one after an instance is stored in a hash-based set or map
 * changes its hash and can make it unfindable.
 */
data class OrderSummary(
    // 订单编号
    @SerializedName("order_no") var orderNo: Long = 0,
    // 订单状态
    @SerializedName("status") var status: Int = 0,
    // 订单来源
    @SerializedName("source") var source: Int = 0,
    // 课程信息
    @SerializedName("course_info") var courseInfo: Course? = null,
    // 库存信息
    @SerializedName("stock_info") var stockInfo: StockInfo? = null,
    // 是否可以评价
    @SerializedName("can_rating") var canRating: Boolean = false,
    // 订单支付截止时间戳
    @SerializedName("pay_expire_time") var payExpireTime: Long = 0,
    // 商品信息
    @SerializedName("goods_info") var goodsInfo: Goods? = null,
    // 实际支付费用
    @SerializedName("pay_fee") var payFee: Long = 0,
    // 物流入口状态
    @SerializedName("logistics_entry_status") var logisticsEntryStatus: Int = 0,
    // 收件人信息
    @SerializedName("receiver_info") var receiverInfo: ReceiverInfo? = null,
    @SerializedName("sku_id") var skuId: Long = 0,
    // 订单绑定的sku信息
    @SerializedName("sku_stock_info") var skuStockInfo: SkuStockInfo? = null,
    // 下单时间
    @SerializedName("create_time") var createTime: Long = 0,
) : Serializable {
    override fun equals(other: Any?): Boolean {
        // The proxy receives an array holding other, and a supported result is cast to Boolean and
        // ends the call.
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27012)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is OrderSummary) return false

        if (orderNo != other.orderNo) return false
        if (status != other.status) return false
        if (source != other.source) return false
        // Nested objects compare through their own equals, and two nulls count as equal, so a
        // summary lacking course info matches another that also lacks it.
        if (courseInfo != other.courseInfo) return false
        if (stockInfo != other.stockInfo) return false
        if (canRating != other.canRating) return false
        if (payExpireTime != other.payExpireTime) return false
        if (goodsInfo != other.goodsInfo) return false
        if (payFee != other.payFee) return false
        if (logisticsEntryStatus != other.logisticsEntryStatus) return false
        if (receiverInfo != other.receiverInfo) return false
        if (skuId != other.skuId) return false
        if (skuStockInfo != other.skuStockInfo) return false
        return createTime == other.createTime
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27010)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        var result = orderNo.hashCode()
        // Int fields are added as they are, since an Int's hash is its own value. Multiplying a
        // large result by 31 overflows and wraps silently, which does not break hashing.
        result = 31 * result + status
        result = 31 * result + source
        // Absent nested objects add 0, which agrees with equals treating two nulls as equal.
        result = 31 * result + (courseInfo?.hashCode() ?: 0)
        result = 31 * result + (stockInfo?.hashCode() ?: 0)
        result = 31 * result + (if (canRating) 1 else 0)
        result = 31 * result + payExpireTime.hashCode()
        result = 31 * result + (goodsInfo?.hashCode() ?: 0)
        result = 31 * result + payFee.hashCode()
        result = 31 * result + logisticsEntryStatus
        result = 31 * result + (receiverInfo?.hashCode() ?: 0)
        result = 31 * result + skuId.hashCode()
        result = 31 * result + (skuStockInfo?.hashCode() ?: 0)
        result = 31 * result + createTime.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27014)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        // Nested objects print through their own toString, and absent ones print as null.
        return "OrderSummary(orderNo=$orderNo, status=$status, source=$source, courseInfo=$courseInfo, stockInfo=$stockInfo, canRating=$canRating, payExpireTime=$payExpireTime, goodsInfo=$goodsInfo, payFee=$payFee, logisticsEntryStatus=$logisticsEntryStatus, receiverInfo=$receiverInfo, skuId=$skuId, skuStockInfo=$skuStockInfo, createTime=$createTime)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L

        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
