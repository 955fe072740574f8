/*
 * Wraps one optional commonPlaceHolder string as a read-only value. Unlike the request models it
 * does not implement Serializable and carries no SerializedName, so any Gson mapping uses the
 * property name as the key. equals, hashCode and toString defer to PatchProxy first, as in the
 * sibling classes.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * commonPlaceHolder is a val, so an instance cannot change after construction; a different value
 * needs a new instance or the data class copy().
 */
data class PowerCallBackResponse (val commonPlaceHolder: String? = null) {

    override fun equals(other: Any?): Boolean {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27026)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        if (this === other) return true
        if (other !is PowerCallBackResponse) return false

        // Comparison is null-aware, so two responses with no holder are equal.
        if (commonPlaceHolder != other.commonPlaceHolder) return false

        return true
    }

    override fun hashCode(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27025)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // A null holder hashes to 0.
        return commonPlaceHolder?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27028)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        return "PowerCallBackResponse(commonPlaceHolder=$commonPlaceHolder)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
