/*
 * Reduced to one nullable string, commonPlaceHolder. Equality, hashing and printing use only that
 * field once PatchProxy.proxy declines, and the class is neither Serializable nor annotated for
 * Gson.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class CancelRefundV2Response(
        val commonPlaceHolder: String? = null) {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26794)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Boolean)
        }
        if (this === other) return true
        if (other !is CancelRefundV2Response) return false
        if (commonPlaceHolder != other.commonPlaceHolder) return false
        return true
    }

    /**
     * When the proxy declines, a null commonPlaceHolder hashes to 0, which matches equals treating
     * two nulls as equal.
     */
    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26793)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Int)
        }
        return commonPlaceHolder?.hashCode() ?: 0
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26795)
        if (proxyResult.isSupported) {
            return (proxyResult.result as String)
        }
        return "CancelRefundV2Response(commonPlaceHolder=$commonPlaceHolder)"
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
