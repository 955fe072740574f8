/*
 * Describes one rank entry with an id, a type code and an optional name, mapped from rank_id,
 * rank_type and rank_name. The id and type are non-null with 0 defaults, while the name may be
 * null. equals, hashCode and toString each try PatchProxy through the shared changeQuickRedirect
 * first. Otherwise they work on all three fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.rankapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RankInfo(
    @SerializedName("rank_id")
    var rankId: Long = 0,
    @SerializedName("rank_type")
    var rankType: Int = 0,
    @SerializedName("rank_name")
    var rankName: String? = null,
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, RankInfo.changeQuickRedirect, false, 28573)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is RankInfo) return false

        if (this.rankId != other.rankId) {
            return false
        }
        if (this.rankType != other.rankType) {
            return false
        }
        // Strings compare by content; a null name equals only another null name.
        if (this.rankName != other.rankName) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, RankInfo.changeQuickRedirect, false, 28572)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Example: rankId 5, rankType 2 and a null name give ((5*31+2)*31+0) = 4867.
        return ((rankId.hashCode() * 31 + rankType.hashCode()) * 31 + rankName.hashCode())
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, RankInfo.changeQuickRedirect, false, 28574)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "RankInfo(rankId=$rankId, rankType=$rankType, rankName=$rankName)"
    }
}
