/*
 * Returns the id of a new group under the JSON key "group_id", defaulting to 0 when unset.
 * hashCode and toString ask PatchProxy first, while equals always compares groupId directly.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CreateSceneGroupResponse(
    @SerializedName("group_id")
    @JvmField
    var groupId: Long = 0L
): Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long =1L
    }

    override fun equals(other: Any?): Boolean {
        // Not proxied, so equality is decided by this code alone even when the hash comes from the
        // proxy.
        if (this === other) return true
        if (other !is CreateSceneGroupResponse) return false

        if (groupId != other.groupId) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27528)
        if (proxyResult.isSupported) return proxyResult.result as Int
        // A Long hashes as its low 32 bits XOR its high 32 bits, so groupId=5 gives 5 and the
        // default 0 gives 0.
        return groupId.hashCode()
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27530)
        if (proxyResult.isSupported) return proxyResult.result as String
        return "CreateSceneGroupResponse(groupId=$groupId)"
    }
}
