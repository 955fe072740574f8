/*
 * Holds one refund reason as a numeric code plus an optional display name, bound by Gson to the
 * JSON keys "code" and "name". Its equals, hashCode and toString each call PatchProxy.proxy with
 * the shared companion changeQuickRedirect first. They return that call's result when it reports
 * isSupported, and otherwise fall through to field-by-field logic.
 */
package com.bytedance.ep.rpc_idl.model.ep.trade.order

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so a parameterless constructor exists and a JSON object without
 * "code" leaves it at 0L.
 */
data class RefundApplyReason(
    @SerializedName("code")
    @JvmField
    var code: Long = 0L,
    @SerializedName("name")
    @JvmField
    var name: String? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28880)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Boolean)
        }
        if (this === other) return true
        if (other !is RefundApplyReason) return false
        if (code != other.code) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28879)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Int)
        }
        // Example: code 1 and name null give 1, then 31 * 1 + 0 = 31. Fields are mutable, so
        // changing one after insertion into a hash set changes this value.
        var result = code.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28881)
        if (proxyResult.isSupported) {
            return (proxyResult.result as String)
        }
        return "RefundApplyReason(code=$code, name=$name)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
}
