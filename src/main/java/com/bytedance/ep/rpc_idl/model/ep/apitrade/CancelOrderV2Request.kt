/*
 * Has the same shape as CancelOrderRequest but is a separate type: it carries orderNo under the
 * JSON key order_no and supports Java serialization. It also routes equals, hashCode and toString
 * through PatchProxy.proxy before running its own logic.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CancelOrderV2Request(
        @SerializedName("order_no")
        var orderNo: Long? = null) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26778)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Boolean)
        }
        if (this === other) return true
        // This type check rejects a CancelOrderRequest even when its orderNo is the same, because
        // the classes differ.
        if (other !is CancelOrderV2Request) return false
        if (orderNo != other.orderNo) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26777)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Int)
        }
        var result = orderNo?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26779)
        if (proxyResult.isSupported) {
            return (proxyResult.result as String)
        }
        return "CancelOrderV2Request(orderNo=$orderNo)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Fixed at 1; changing it makes instances serialized with the old value fail to
         * deserialize with an InvalidClassException.
         */
        private const val serialVersionUID: Long = 1L
    }
}
