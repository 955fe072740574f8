/*
 * Wraps an optional map of User values keyed by Long, read from the users JSON field, as a
 * Serializable value. Its equality, hash and text form defer to PatchProxy.proxy when that reports
 * isSupported, and otherwise to the map.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserInfoResponse(
        @SerializedName("users")
        var users: Map<Long, User>? = null) : Serializable {
    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 27731)
        // Uses the map's own hashCode, which sums the per-entry hashes, so entry order does not
        // change it, and a null map gives 0.
        return if (patch.isSupported) patch.result as Int else users?.hashCode() ?: 0
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27732)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (super.equals(other))
            return true
        if (other is UserInfoResponse) {
            // Map equality compares entries by key and value, whatever the map's implementation or
            // iteration order.
            if (this.users != other.users)
                return false
        } else {
            return false
        }
        return true

    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 27733)
        return if (patch.isSupported) patch.result as String else "UserInfoResponse(users=" + users + ')'
    }
}
