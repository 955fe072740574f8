/*
 * Holds a status code, an order number and a flag for showing order details; SkuInfo carries it as
 * its tradeInfo field. Gson maps the fields through @SerializedName. hashCode and toString first
 * return a PatchProxy.proxy result when it reports isSupported, while equals always compares the
 * three fields directly.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgoods

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TradeInfo(
    @JvmField
    @SerializedName("status")
    var status: Int = 0,

    @JvmField
    @SerializedName("order_no")
    var orderNo: Long = 0,

    @JvmField
    @SerializedName("show_order_detail")
    var showOrderDetail: Boolean = false
) : Serializable {

    /**
     * Runs no PatchProxy lookup. It returns false at the first of status, orderNo or
     * showOrderDetail that differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TradeInfo) return false
        if (status != other.status) return false
        if (orderNo != other.orderNo) return false
        if (showOrderDetail != other.showOrderDetail) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28215)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Example: status 2, orderNo 5 and showOrderDetail true give 2, then 31*2+5 = 67, then
        // 31*67+1 = 2078.
        var result = status
        result = 31 * result + orderNo.hashCode()
        result = 31 * result + (if (showOrderDetail) 1 else 0)
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28218)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "TradeInfo(status=$status, orderNo=$orderNo, showOrderDetail=$showOrderDetail)"
    }

    companion object {
        private val serialVersionUID = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
