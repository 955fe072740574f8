/*
 * Carries one optional string with no JSON key annotation and is not Serializable, so it has the
 * same shape as the checkout request model. Each generated data-class method is overridden to try
 * PatchProxy first, then compares, hashes or prints commonPlaceHolder.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class CreateImMaterialResponse(
    val commonPlaceHolder: String? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27518)
        // A supported result ends the method at once, so the identity and type checks below run
        // only on the fallback path.
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        if (this === other) return true
        if (other !is CreateImMaterialResponse) return false

        if (commonPlaceHolder != other.commonPlaceHolder) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27517)
        if (proxyResult.isSupported) return proxyResult.result as Int
        // Null yields 0 through the nullable-receiver extension instead of throwing.
        return commonPlaceHolder.hashCode()
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27520)
        if (proxyResult.isSupported) return proxyResult.result as String
        return "CreateImMaterialResponse(commonPlaceHolder=$commonPlaceHolder)"
    }
}
