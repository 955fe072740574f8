/*
 * Carries a nullable orderNo under the JSON key order_no and can be serialized. Its equals,
 * hashCode and toString each let PatchProxy.proxy answer first, and otherwise compare, hash or
 * print orderNo alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CancelOrderRequest(
        @SerializedName("order_no")
        var orderNo: Long? = null) : Serializable {
    override fun equals(other: Any?): Boolean {
        // A supported proxy result is returned as its Boolean cast, skipping the identity, type
        // and orderNo checks below. A null or non-Boolean result throws on the cast.
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26768)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Boolean)
        }
        if (this === other) return true
        if (other !is CancelOrderRequest) return false
        if (orderNo != other.orderNo) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26767)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Int)
        }
        // A null orderNo hashes to 0. Otherwise Long.hashCode mixes the high and low 32 bits, so
        // orderNo 5 gives 5.
        var result = orderNo?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26769)
        if (proxyResult.isSupported) {
            return (proxyResult.result as String)
        }
        return "CancelOrderRequest(orderNo=$orderNo)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }
}
