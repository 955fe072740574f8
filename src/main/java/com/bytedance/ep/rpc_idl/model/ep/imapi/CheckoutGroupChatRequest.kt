/*
 * Carries one optional string with no SerializedName key and no Serializable marker, so Gson's
 * default naming would use commonPlaceHolder as the JSON key. The equality, hash and text methods
 * each ask PatchProxy first and fall back to comparing, hashing or printing that one property.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class CheckoutGroupChatRequest(
    val commonPlaceHolder: String? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27505)
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        if (this === other) return true
        if (other !is CheckoutGroupChatRequest) return false

        // Kotlin's == is null-safe here, so two instances built with the default null are equal.
        if (commonPlaceHolder != other.commonPlaceHolder) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27504)
        if (proxyResult.isSupported) return proxyResult.result as Int
        // A null commonPlaceHolder hashes to 0 through the nullable hashCode extension, matching
        // the equality above for default instances.
        return commonPlaceHolder.hashCode()
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27506)
        if (proxyResult.isSupported) return proxyResult.result as String
        return "CheckoutGroupChatRequest(commonPlaceHolder=$commonPlaceHolder)"
    }
}
