/*
 * Carries one nullable afterSaleId, read and written under the JSON key after_sale_id, and is
 * Serializable. Its equals, hashCode and toString each try PatchProxy.proxy before comparing,
 * hashing or printing afterSaleId.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CancelRefundV2Request(
        @SerializedName("after_sale_id")
        var afterSaleId: Long? = null) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26790)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Boolean)
        }
        if (this === other) return true
        if (other !is CancelRefundV2Request) return false
        // Compares the Long? values rather than their references, so two boxed Longs with the same
        // number match, and two nulls match as well.
        if (afterSaleId != other.afterSaleId) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26788)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Int)
        }
        // Null gives 0, and a value such as 7 gives Long.hashCode(7) = 7, which keeps hashCode
        // consistent with equals.
        var result = afterSaleId?.hashCode() ?: 0
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26791)
        if (proxyResult.isSupported) {
            return (proxyResult.result as String)
        }
        return "CancelRefundV2Request(afterSaleId=$afterSaleId)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }
}
