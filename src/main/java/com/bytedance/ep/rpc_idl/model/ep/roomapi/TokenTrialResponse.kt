/*
 * Carries a token and a user id as nullable strings that Gson reads from the keys token and
 * user_id, in a Java-serializable response. As in the request type, each overridden method first
 * tries PatchProxy.proxy with changeQuickRedirect and returns the proxied value when it reports
 * isSupported. Otherwise it works on both fields in their declared order.
 */
package com.bytedance.ep.rpc_idl.model.ep.roomapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TokenTrialResponse(
    @JvmField
    @SerializedName("token")
    var token: String? = null,
    @JvmField
    @SerializedName("user_id")
    var userId: String? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val serialVersionUID: Long = 1
    }
    override fun equals(other: Any?): Boolean {
        val redirectParams: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28642)
        if (redirectParams.isSupported) {
            return redirectParams.result as Boolean
        }
        if (this === other) return true
        if (other !is TokenTrialResponse) return false

        // Strings are compared by content, so two nulls match, and so do two equal strings held as
        // separate objects.
        if (token != other.token) return false
        if (userId != other.userId) return false

        return true
    }
    override fun hashCode(): Int {
        val redirectParams: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28640)
        if (redirectParams.isSupported) {
            return redirectParams.result as Int
        }
        var hash: Int = 0
        // Example: token null with userId "a" gives 0 and then 31*0+97 = 97. Both fields null hash
        // to 0.
        hash = (31 * hash) + if (token != null) token.hashCode() else 0
        hash = (31 * hash) + if (userId != null) userId.hashCode() else 0

        return hash
    }
    override fun toString(): String {
        val redirectParams: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28643)
        if (redirectParams.isSupported) {
            return redirectParams.result as String
        }
        return "TokenTrialResponse(" +
            "token=$token, userId=$userId)"
    }
}
