/*
 * Holds one page of order summaries plus the paging state needed to ask for the next page. The
 * caller feeds nextOffset back as the request's offset while hasMore is true. All fields default
 * to null, false or 0L, so a missing key leaves hasMore false and stops paging. Gson maps the
 * snake_case keys, and equals, hashCode and toString defer to PatchProxy.proxy first.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 获取订单列表响应
 */
data class GetOrderListResponse(

    /** 订单列表 */
    @JvmField
    @SerializedName("orders")
    var orders: List<OrderSummary>? = null,

    /** 是否还有更多数据 */
    @JvmField
    @SerializedName("has_more")
    var hasMore: Boolean = false,

    /** 下一页偏移量 */
    @JvmField
    @SerializedName("next_offset")
    var nextOffset: Long = 0L,

    /** 是否包含抖音订单 */
    @JvmField
    @SerializedName("has_douyin_orders")
    var hasDouyinOrders: Boolean = false
) : Serializable {
    companion object {
        @JvmField
        @Suppress("ConstPropertyName")
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26950)
        if (proxy.isSupported) return proxy.result as Boolean
        if (this === other) return true
        if (other !is GetOrderListResponse) return false
        // The orders lists are compared element by element in order, so the same summaries in a
        // different order are not equal.
        if (orders != other.orders) return false
        if (hasMore != other.hasMore) return false
        if (nextOffset != other.nextOffset) return false
        if (hasDouyinOrders != other.hasDouyinOrders) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26948)
        if (proxy.isSupported) return proxy.result as Int
        // Booleans contribute 1 or 0. For example, a null orders list with hasMore true,
        // nextOffset 20 and hasDouyinOrders false hashes to 0, then 1, then 31+20 = 51, then 31*51
        // = 1581.
        var _result: Int = orders?.hashCode() ?: 0
        _result = 31 * _result + (if (hasMore) 1 else 0)
        _result = 31 * _result + nextOffset.hashCode()
        _result = 31 * _result + (if (hasDouyinOrders) 1 else 0)
        return _result
    }

    override fun toString(): String {
        val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26951)
        if (proxy.isSupported) return proxy.result as String
        return "GetOrderListResponse(orders=$orders, hasMore=$hasMore, nextOffset=$nextOffset, hasDouyinOrders=$hasDouyinOrders)"
    }
}
