/*
 * Holds the user ids the server lists under the JSON key "failed_user_ids" and is Serializable, so
 * an instance can pass through Gson and Java serialization alike. Each of equals, hashCode and
 * toString first calls PatchProxy with the companion's changeQuickRedirect and a per-method
 * constant, and runs its own field-based code only when the result's isSupported is false.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddSceneGroupUsersResponse(
    @SerializedName("failed_user_ids")
    @JvmField
    var failedUserIds: List<Long>? = null
): Serializable {

    companion object {
        /**
         * A mutable static field, null until something assigns it, and read by all three proxied
         * methods on every call.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long =1L
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27501)
        // A supported proxy result stands in for the whole method, so its value must be a Boolean
        // or this cast throws.
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        if (this === other) return true
        if (other !is AddSceneGroupUsersResponse) return false

        if (failedUserIds != other.failedUserIds) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27500)
        if (proxyResult.isSupported) return proxyResult.result as Int
        // The nullable-receiver hashCode extension returns 0 for a null list, while an empty list
        // hashes to 1, so null and empty give different hashes and are also unequal in equals.
        return failedUserIds.hashCode()
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27503)
        if (proxyResult.isSupported) return proxyResult.result as String
        return "AddSceneGroupUsersResponse(failedUserIds=$failedUserIds)"
    }
}
