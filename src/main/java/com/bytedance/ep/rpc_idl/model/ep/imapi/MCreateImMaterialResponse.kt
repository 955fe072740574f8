/*
 * Represents a response with no data beyond an optional commonPlaceHolder string. Unlike the
 * annotated models, it is not Serializable, declares no JSON key and has a read-only field.
 * equals, hashCode and toString ask PatchProxy through the shared changeQuickRedirect first.
 * Otherwise they compare, hash or print commonPlaceHolder.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class MCreateImMaterialResponse(
    val commonPlaceHolder: kotlin.String? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27642)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is MCreateImMaterialResponse) {
            return false
        }
        // Because the field is a val, the built-in equality and hash of an instance cannot change
        // after construction.
        if (commonPlaceHolder != other.commonPlaceHolder) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27641)
        if (result.isSupported) {
            return result.result as Int
        }
        // A null commonPlaceHolder gives 0, so two default-constructed responses are equal and
        // hash alike.
        return commonPlaceHolder?.hashCode() ?: 0
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27644)
        if (result.isSupported) {
            return result.result as String
        }
        return "MCreateImMaterialResponse(commonPlaceHolder=$commonPlaceHolder)"
    }
}
