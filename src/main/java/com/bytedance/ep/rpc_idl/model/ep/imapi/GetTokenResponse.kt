/*
 * Holds a nullable token string read from the JSON key token. equals, hashCode and toString each
 * try PatchProxy.proxy first with the class's static changeQuickRedirect and use its result when
 * isSupported; otherwise they use token alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetTokenResponse(@SerializedName("token")
                            @JvmField
                            var token: String? = null) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27608)
        if (patch.isSupported) return patch.result as Boolean
        if (this === other) return true
        if (other !is GetTokenResponse) return false
        // Strings compare by content, so two distinct response objects with the same token text
        // are equal.
        if (token != other.token) return false
        return true
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27606)
        if (patch.isSupported) return patch.result as Int
        // A null token hashes to 0, the same value an empty request type in this package yields.
        return token?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27610)
        if (patch.isSupported) return patch.result as String

        // toString writes the token text itself, so anything that logs this object records the
        // full token.
        return buildString {
            append("GetTokenResponse(token=")
            append(token)
            append(')')
        }
    }
}
