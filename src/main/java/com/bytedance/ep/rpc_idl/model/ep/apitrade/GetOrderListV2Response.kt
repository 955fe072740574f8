/*
 * Carries one page of order-list results: a nullable list of OrderSummaryV2, a hasMore flag, and
 * an anchor string under the same JSON key as the request's anchor. As in the request, equals,
 * hashCode and toString each return the PatchProxy result when it is supported. Otherwise they
 * compare, hash or print the three fields in the order orders, hasMore, anchor.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetOrderListV2Response(
    @SerializedName("orders")
    var orders: List<OrderSummaryV2>? = null,
    @SerializedName("has_more")
    var hasMore: Boolean = false,
    @SerializedName("anchor")
    var anchor: String? = null, // 翻页锚点
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26961)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetOrderListV2Response) return false

        // List equality compares the elements in order using their own equals, so this result
        // depends on OrderSummaryV2.equals.
        if (this.orders != other.orders)
            return false

        if (this.hasMore != other.hasMore)
            return false

        if (this.anchor != other.anchor)
            return false

        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
            26960)
        if (result.isSupported) {
            return result.result as Int
        }
        var __result: Int = 0
        __result = orders?.hashCode() ?: 0
        // hasMore adds 1 or 0. For example, orders null, hasMore true and anchor null give (31 * 0
        // + 1) * 31 + 0 = 31.
        __result = 31 * __result + (if (hasMore) 1 else 0)
        __result = 31 * __result + (anchor?.hashCode() ?: 0)
        return __result
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
            26962)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetOrderListV2Response(orders=$orders, hasMore=$hasMore, anchor=$anchor)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
