/*
 * Carries the ids of users the move could not handle, read from the failed_user_ids JSON key, and
 * supports Java serialization. Equality, hashing and the text form all depend on that one list.
 * Each of them first gives PatchProxy, with the shared changeQuickRedirect, a chance to supply the
 * result.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MoveSceneGroupUsersResponse(
    @SerializedName("failed_user_ids")
    @JvmField var failedUserIds: MutableList<Long>? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val patchRedirect: ChangeQuickRedirect? = changeQuickRedirect
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf(other), this,
            patchRedirect, false, 27682
        )
        if (patchProxy.isSupported) {
            val _res: Any = patchProxy.result
            return _res as Boolean
        }
        if (this === other) {
            return true
        }
        if (other == null || other !is MoveSceneGroupUsersResponse) {
            return false
        }
        val moveSceneGroupUsersResponse = other

        // A null failedUserIds is unequal to an empty list, so "nothing reported" and "reported
        // none failed" stay distinct.
        if (this.failedUserIds != moveSceneGroupUsersResponse.failedUserIds) return false
        return true
    }

    override fun hashCode(): Int {
        val patchRedirect: ChangeQuickRedirect? = changeQuickRedirect
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf(), this,
            patchRedirect, false, 27681
        )
        if (patchProxy.isSupported) {
            val _res: Any = patchProxy.result
            return _res as Int
        }
        var hashCode = 0
        // The method returns the list's own hash unchanged: 0 for null, 1 for an empty list. This
        // matches the distinction equals draws.
        val failedUserIdsHash = failedUserIds.hashCode()
        hashCode = hashCode * 31 + failedUserIdsHash
        return hashCode.toInt()
    }

    override fun toString(): String {
        val patchRedirect: ChangeQuickRedirect? = changeQuickRedirect
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf(), this,
            patchRedirect, false, 27685
        )
        if (patchProxy.isSupported) {
            val _res: Any = patchProxy.result
            return _res as String
        }
        return "MoveSceneGroupUsersResponse(failedUserIds=$failedUserIds)"
    }

    companion object {
        /**
         * This is a public mutable static field, so setting it changes how every instance's
         * equals, hashCode and toString behave.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
}
