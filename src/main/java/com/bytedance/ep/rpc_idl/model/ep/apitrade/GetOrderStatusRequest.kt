/*
 * Asks for an order's status by a single nullable Long order number under order_no. Each of
 * equals, hashCode and toString first consults PatchProxy with the shared changeQuickRedirect and
 * returns its cast result when it is supported. Otherwise equals compares orderNo, hashCode uses
 * its hash or 0 for null, and toString prints it.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetOrderStatusRequest(
    @SerializedName("order_no")
    var orderNo: Long? = null, // 业务单号
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26973)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        // The is-check rejects every other class, including GetRefundDetailV2Request, even when
        // that request holds the same orderNo.
        if (other !is GetOrderStatusRequest) return false

        if (this.orderNo != other.orderNo)
            return false

        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
            26972)
        if (result.isSupported) {
            return result.result as Int
        }
        var __result: Int = 0
        // A null orderNo hashes to 0, so all requests without an order number share one hash and
        // are also equal to each other.
        __result = orderNo?.hashCode() ?: 0
        return __result
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
            26974)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetOrderStatusRequest(orderNo=$orderNo)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
