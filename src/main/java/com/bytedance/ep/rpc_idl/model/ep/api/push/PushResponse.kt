/*
 * Mirrors the request type on the reply side: it holds one optional placeholder string with no
 * serialization annotations. Its equals, hashCode and toString each consult PatchProxy.proxy with
 * the shared changeQuickRedirect field before running their own bodies.
 */
package com.bytedance.ep.rpc_idl.model.ep.api.push

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * @brief general response
 */
data class PushResponse (
    /**
     * 接口返回占位字段
     */
    val commonPlaceHolder: String? = null,
){
    companion object {

        /**
         * This is a single static, reassignable field for the whole class, and all three overrides
         * read it when they call PatchProxy.proxy.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25146)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        // Only a PushResponse can be equal here, so a PushRequest with the same placeholder text
        // never matches.
        if (other !is PushResponse) return false
        val otherTmp = other
        if (this.commonPlaceHolder != otherTmp.commonPlaceHolder) return false
        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25145)
        if (result.isSupported) {
            return result.result as Int
        }
        // The hash agrees with equals: an equal or doubly null placeholder yields the same value,
        // and null maps to 0.
        return if (this.commonPlaceHolder != null) this.commonPlaceHolder.hashCode() else 0
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25148)
        if (result.isSupported) {
            return result.result as String
        }
        return "PushResponse(commonPlaceHolder=${this.commonPlaceHolder})"
    }
}
