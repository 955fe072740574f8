/*
 * Bundles a conversation id, a group type and a user id string under the JSON names
 * conversation_id, group_type and user_ids, as a Serializable value. Its equality, hash and text
 * form each try PatchProxy.proxy first and otherwise work over all three fields in declaration
 * order.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserInfoRequest(
        @SerializedName("conversation_id")
        var conversationId: Long? = null,
        @SerializedName("group_type")
        var groupType: Long? = null,
        @SerializedName("user_ids")
        var userIds: String? = null) : Serializable {
    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Java serialization compares this fixed value when it reads an instance back.
         */
        private const val serialVersionUID: Long = 1
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 27726)
        // Each null field adds 0 before the next multiply by 31, so conversationId 2, groupType 3
        // and userIds null give (2 * 31 + 3) * 31 + 0 = 2015.
        return if (patch.isSupported) patch.result as Int else (((this.conversationId?.hashCode()
                ?: 0) * 31 + (groupType?.hashCode()
                ?: 0)) * 31 + (userIds?.hashCode() ?: 0))
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27727)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (super.equals(other))
            return true
        if (other is UserInfoRequest) {
            // The first mismatching field returns false, so equal objects also get the same
            // hashCode above.
            if (this.conversationId != other.conversationId)
                return false
            else if (this.groupType != other.groupType)
                return false
            else if (this.userIds != other.userIds)
                return false
        } else {
            return false
        }
        return true

    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 27728)
        return if (patch.isSupported) patch.result as String else "UserInfoRequest(conversationId=" + conversationId +
                ", groupType=" + groupType + ", userIds=" + userIds + ')'
    }
}
