/*
 * Holds one page of SKU groups: the group list, a cursor, a total count and a has_more flag, each
 * bound to its JSON key by @SerializedName. As in the request type, equals, hashCode and toString
 * each defer to PatchProxy.proxy first and use its result when isSupported. Otherwise they compute
 * from all four fields. Only groupList can be null; cursor, totalCount and hasMore default to 0, 0
 * and false when not set.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.ep.rpc_idl.model.ep.modelgroup.Group
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetSkuGroupsResponse(@SerializedName("group_list")
                                @JvmField
                                var groupList: List<Group>? = null,
                                @SerializedName("cursor")
                                @JvmField
                                var cursor: Long = 0,
                                @SerializedName("total_count")
                                @JvmField
                                var totalCount: Long = 0,
                                @SerializedName("has_more")
                                @JvmField
                                var hasMore: Boolean = false) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID of 1L lets Java serialization accept stored instances for as
         * long as the field set stays compatible.
         */
        private const val serialVersionUID: Long = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27588)
        if (patch.isSupported) return patch.result as Boolean
        if (this === other) return true
        if (other !is GetSkuGroupsResponse) return false
        // List equality compares elements in order using Group's own equals, so two pages holding
        // the same groups in a different order are unequal.
        if (groupList != other.groupList) return false
        if (cursor != other.cursor) return false
        if (totalCount != other.totalCount) return false
        if (hasMore != other.hasMore) return false
        return true
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27586)
        if (patch.isSupported) return patch.result as Int
        // Trace for groupList=null, cursor=0, totalCount=5, hasMore=true: 0, then 31*0+0=0, then
        // 31*0+5=5, then 31*5+1=156.
        var result = groupList?.hashCode() ?: 0
        result = 31 * result + cursor.hashCode()
        result = 31 * result + totalCount.hashCode()
        // hasMore adds exactly 1 or 0 to the running value.
        result = 31 * result + (if (hasMore) 1 else 0)
        return result
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27589)
        if (patch.isSupported) return patch.result as String

        return buildString {
            append("GetSkuGroupsResponse(groupList=")
            append(groupList)
            append(", cursor=")
            append(cursor)
            append(", totalCount=")
            append(totalCount)
            append(", hasMore=")
            append(hasMore)
            append(')')
        }
    }
}
