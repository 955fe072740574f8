/*
 * Describes a paged request for rank lists with a starting offset, a page size count and a
 * rank_type filter, all nullable so absent fields stay null. equals checks the three fields in
 * declaration order and stops at the first mismatch. hashCode folds them with factor 31 in that
 * same order, so both must change together if a field is added.
 */
package com.bytedance.ep.rpc_idl.model.ep.rankapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetRankListRequest(
    @SerializedName("offset")
    var offset: Long? = null,
    @SerializedName("count")
    var count: Long? = null,
    @SerializedName("rank_type")
    var rankType: Int? = null,
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        // Returning the proxy result skips every field check below.
        val proxy = PatchProxy.proxy(arrayOf(other), this, GetRankListRequest.changeQuickRedirect, false, 28563)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetRankListRequest) return false

        if (this.offset != other.offset) {
            return false
        }
        if (this.count != other.count) {
            return false
        }
        if (this.rankType != other.rankType) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, GetRankListRequest.changeQuickRedirect, false, 28562)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Example: offset 0, count 20, rankType 1 gives ((0*31+20)*31+1) = 621; a null field
        // contributes 0, the same as a zero value.
        return ((offset.hashCode() * 31 + count.hashCode()) * 31 + rankType.hashCode())
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, GetRankListRequest.changeQuickRedirect, false, 28565)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetRankListRequest(offset=$offset, count=$count, rankType=$rankType)"
    }
}
