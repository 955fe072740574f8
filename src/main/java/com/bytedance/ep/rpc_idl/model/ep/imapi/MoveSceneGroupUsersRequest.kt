/*
 * Carries the user ids and the source and destination group ids of a move request. Gson maps each
 * property to its snake_case JSON key, and the class supports Java serialization. equals, hashCode
 * and toString each consult PatchProxy with the shared changeQuickRedirect first, and they use the
 * field-by-field logic only when no supported result comes back. The properties are public mutable
 * fields. An instance changed after it is stored in a hash-based collection will no longer be
 * found under its old hash.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MoveSceneGroupUsersRequest(
    @SerializedName("user_ids")
    @JvmField var userIds: MutableList<Long>? = null,
    @SerializedName("src_group_id")
    @JvmField var srcGroupId: Long? = null,
    @SerializedName("dest_group_id")
    @JvmField var destGroupId: Long? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val patchRedirect: ChangeQuickRedirect? = changeQuickRedirect
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf(other), this,
            patchRedirect, false, 27678
        )
        if (patchProxy.isSupported) {
            val _res: Any = patchProxy.result
            return _res as Boolean
        }
        if (this === other) {
            return true
        }
        if (other == null || other !is MoveSceneGroupUsersRequest) {
            return false
        }
        val moveSceneGroupUsersRequest = other

        // userIds uses List equality, so two lists match only with the same ids in the same order,
        // and a null list never equals an empty one.
        if (this.userIds != moveSceneGroupUsersRequest.userIds) return false
        if (this.srcGroupId != moveSceneGroupUsersRequest.srcGroupId) return false
        if (this.destGroupId != moveSceneGroupUsersRequest.destGroupId) return false
        return true
    }

    override fun hashCode(): Int {
        val patchRedirect: ChangeQuickRedirect? = changeQuickRedirect
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf(), this,
            patchRedirect, false, 27676
        )
        if (patchProxy.isSupported) {
            val _res: Any = patchProxy.result
            return _res as Int
        }
        // Fields fold in declaration order as h = h * 31 + fieldHash, with Int overflow wrapping
        // silently; for userIds null, srcGroupId 5 and destGroupId 7 this gives ((0 * 31 + 0) * 31
        // + 5) * 31 + 7 = 162.
        var hashCode = 0
        val userIdsHash = userIds.hashCode()
        hashCode = hashCode * 31 + userIdsHash
        val srcGroupIdHash = srcGroupId.hashCode()
        hashCode = hashCode * 31 + srcGroupIdHash
        val destGroupIdHash = destGroupId.hashCode()
        hashCode = hashCode * 31 + destGroupIdHash
        return hashCode.toInt()
    }

    override fun toString(): String {
        val patchRedirect: ChangeQuickRedirect? = changeQuickRedirect
        val patchProxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf(), this,
            patchRedirect, false, 27680
        )
        if (patchProxy.isSupported) {
            val _res: Any = patchProxy.result
            return _res as String
        }
        return "MoveSceneGroupUsersRequest(userIds=$userIds, srcGroupId=$srcGroupId, destGroupId=$destGroupId)"
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Keeping this fixed at 1 lets serialized streams pass the version check even after the
         * field list changes.
         */
        private const val serialVersionUID: Long = 1L
    }
}
