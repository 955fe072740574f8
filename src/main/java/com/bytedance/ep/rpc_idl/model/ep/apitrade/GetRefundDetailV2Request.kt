/*
 * Requests refund details for one order, identified by a nullable Long order number under
 * order_no. Its fields and method bodies mirror GetOrderStatusRequest. Because equals checks the
 * exact class, the two are never equal even with the same orderNo. PatchProxy is consulted first
 * in each method, and a supported result replaces the field logic.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetRefundDetailV2Request(
    @SerializedName("order_no")
    var orderNo: Long? = null, // 业务单号
) : Serializable {

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26983)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetRefundDetailV2Request) return false

        // Two requests with a null orderNo are equal here.
        if (this.orderNo != other.orderNo)
            return false

        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
            26982)
        if (result.isSupported) {
            return result.result as Int
        }
        var __result: Int = 0
        // Worked example: orderNo 42 hashes to 42 because its high 32 bits are zero, and a null
        // orderNo gives 0.
        __result = orderNo?.hashCode() ?: 0
        return __result
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false,
            26984)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetRefundDetailV2Request(orderNo=$orderNo)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L
        /**
         * This field is static, so assigning it affects every instance of this class at once.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
