/*
 * Holds a request whose only data is an optional commonPlaceHolder string, and gives it
 * value-based equality, hashing and a text form. Each of the three overrides first calls
 * PatchProxy with the shared changeQuickRedirect. When the result reports isSupported, that value
 * is returned; otherwise the built-in logic runs.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class GetUserEmojiRequest(
    val commonPlaceHolder: kotlin.String? = null
) {
    /**
     * changeQuickRedirect is mutable and shared by every instance, so setting it changes how
     * equals, hashCode and toString behave for every object of this class.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27612)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        }
        // A null other fails this type check, so it returns false here rather than throwing.
        if (other !is GetUserEmojiRequest) {
            return false
        }
        if (commonPlaceHolder != other.commonPlaceHolder) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27611)
        if (result.isSupported) {
            return result.result as Int
        }
        return commonPlaceHolder?.hashCode() ?: 0
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27614)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetUserEmojiRequest(commonPlaceHolder=$commonPlaceHolder)"
    }
}
