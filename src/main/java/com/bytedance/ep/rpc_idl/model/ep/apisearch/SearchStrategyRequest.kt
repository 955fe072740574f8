/*
 * Wraps one optional string for a search strategy request; unlike its siblings it has no Gson
 * field names and is not Serializable. equals, hashCode and toString each defer to
 * PatchProxy.proxy first and return its result when isSupported is true. Otherwise they work on
 * commonPlaceHolder alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class SearchStrategyRequest(
    val commonPlaceHolder: String? = null,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other),
		                        this, changeQuickRedirect, false, 26272)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Boolean
                if (this === other) return true
        if (other !is SearchStrategyRequest) return false

        if (commonPlaceHolder != other.commonPlaceHolder) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(),
		                        this, changeQuickRedirect, false, 26269)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Int
                // A null commonPlaceHolder hashes to 0, the same value as any string whose own
                // hash is 0.
                return commonPlaceHolder?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(),
		                        this, changeQuickRedirect, false, 26273)
        if (patchProxyResult.isSupported) return patchProxyResult.result as String
                return "SearchStrategyRequest(commonPlaceHolder=$commonPlaceHolder)"
    }
}
