/*
 * Models a token request with one optional string property, commonPlaceHolder. Unlike its
 * neighbours, it has no @SerializedName key and does not implement Serializable. equals, hashCode
 * and toString each return PatchProxy.proxy's result when isSupported, and otherwise act on
 * commonPlaceHolder alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class GetTokenRequest(val commonPlaceHolder: String? = null) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27602)
        if (patch.isSupported) return patch.result as Boolean
        if (this === other) return true
        if (other !is GetTokenRequest) return false
        if (commonPlaceHolder != other.commonPlaceHolder) return false
        return true
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27601)
        if (patch.isSupported) return patch.result as Int
        // With commonPlaceHolder null the hash is 0, and toString gives
        // GetTokenRequest(commonPlaceHolder=null).
        return commonPlaceHolder?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27603)
        if (patch.isSupported) return patch.result as String

        return buildString {
            append("GetTokenRequest(commonPlaceHolder=")
            append(commonPlaceHolder)
            append(')')
        }
    }
}
