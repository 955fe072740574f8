/*
 * Holds a single optional placeholder string as a value type; hashCode, equals and toString each
 * first ask PatchProxy.proxy for a result and otherwise hash, compare or print that string.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class UpdateImMaterialResponse(
        val commonPlaceHolder: String? = null) {
    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 27711)
        return if (patch.isSupported) patch.result as Int else commonPlaceHolder?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27712)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        // Any's equals is reference identity, so the same object returns true before any field is
        // read.
        if (super.equals(other))
            return true
        if (other is UpdateImMaterialResponse) {
            if (this.commonPlaceHolder != other.commonPlaceHolder)
                return false
        } else {
            return false
        }
        return true

    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 27715)
        return if (patch.isSupported) patch.result as String else "UpdateImMaterialResponse(commonPlaceHolder=" +
                commonPlaceHolder + ')'
    }
}
