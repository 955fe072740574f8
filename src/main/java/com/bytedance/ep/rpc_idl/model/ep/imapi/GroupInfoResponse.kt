/*
 * Holds a response that maps Long keys to Group values, read from the JSON key groups, and is
 * Java-serializable. Like the other models here, equals, hashCode and toString route through
 * PatchProxy with the shared changeQuickRedirect first. Otherwise they work on the groups map.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.ep.rpc_idl.model.ep.modelgroup.Group
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GroupInfoResponse(
    @JvmField
    @SerializedName("groups")
    var groups: kotlin.collections.Map<Long, Group>? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27628)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GroupInfoResponse) {
            return false
        }
        // Map equality checks entries, not insertion order or map class, so two responses with the
        // same key-to-Group pairs are equal; the values are compared with Group.equals.
        if (groups != other.groups) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27627)
        if (result.isSupported) {
            return result.result as Int
        }
        // Map hashCode sums entry hashes, so it does not depend on order and stays consistent with
        // the equality above; a null map gives 0.
        return groups?.hashCode() ?: 0
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27629)
        if (result.isSupported) {
            return result.result as String
        }
        return "GroupInfoResponse(groups=$groups)"
    }
}
