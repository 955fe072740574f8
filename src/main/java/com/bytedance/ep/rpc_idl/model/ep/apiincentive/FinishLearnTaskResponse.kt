/*
 * Wraps one nullable string, commonPlaceHolder, as a reply type. Equality, hashing and text form
 * depend on it alone, after each method's PatchProxy check.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class FinishLearnTaskResponse(
	val commonPlaceHolder: String? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
	}

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25468)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is FinishLearnTaskResponse) return false

        if (commonPlaceHolder != other.commonPlaceHolder) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25467)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        return commonPlaceHolder?.hashCode() ?: 0
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25470)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "FinishLearnTaskResponse(commonPlaceHolder=$commonPlaceHolder)"
    }

}
