/*
 * Carries a request whose only field, groupIds, is a single nullable string mapped to the JSON key
 * group_ids; the class is Java-serializable. The three overrides defer to PatchProxy through the
 * shared changeQuickRedirect when it reports isSupported. Otherwise they compare, hash or print
 * groupIds.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GroupInfoRequest(
    @JvmField
    @SerializedName("group_ids")
    var groupIds: kotlin.String? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27623)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GroupInfoRequest) {
            return false
        }
        // Strings compare by content, so two separately built requests with the same groupIds text
        // are equal; null only equals null.
        if (groupIds != other.groupIds) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27622)
        if (result.isSupported) {
            return result.result as Int
        }
        // A null groupIds yields 0, matching the null-equals-null rule in equals.
        return groupIds?.hashCode() ?: 0
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27624)
        if (result.isSupported) {
            return result.result as String
        }
        return "GroupInfoRequest(groupIds=$groupIds)"
    }
}
