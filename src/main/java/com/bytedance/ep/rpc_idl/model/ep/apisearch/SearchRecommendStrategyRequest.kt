/*
 * Wraps a single optional string as a request value, with hand-written equals, hashCode and
 * toString that each defer to PatchProxy.proxy first. Unlike the other models here, it is not
 * Serializable and has no @SerializedName, so Gson would use the property name commonPlaceHolder
 * as its JSON key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class SearchRecommendStrategyRequest(
    val commonPlaceHolder: String ?= null
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26245)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Boolean
        if (this === other) return true
        if (other !is SearchRecommendStrategyRequest) return false
        if (commonPlaceHolder != other.commonPlaceHolder) return false

        return true
    }
    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26244)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Int
        // A null commonPlaceHolder hashes to 0, so two requests holding null hash alike and also
        // compare equal.
        return commonPlaceHolder?.hashCode() ?: 0
    }
    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26247)
        if (patchProxyResult.isSupported) return patchProxyResult.result as String
        return "SearchRecommendStrategyRequest(" +
            buildString {
                append("commonPlaceHolder=").append(commonPlaceHolder)
            } +
            ")"
    }
}
