/*
 * Holds one page of rank entries as a nullable ranks list together with a total count, read from
 * the keys ranks and total. Its equals, hashCode and toString defer to PatchProxy through
 * changeQuickRedirect first. Otherwise they use both fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.rankapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetRankListResponse(
    @SerializedName("ranks")
    var ranks: List<RankInfo>? = null,
    @SerializedName("total")
    var total: Long = 0,
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, GetRankListResponse.changeQuickRedirect, false, 28568)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetRankListResponse) return false

        if (this.ranks != other.ranks) {
            return false
        }
        if (this.total != other.total) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, GetRankListResponse.changeQuickRedirect, false, 28567)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Example: a null ranks list and total 3 hash to 0*31+3 = 3.
        return (ranks.hashCode() * 31 + total.hashCode())
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, GetRankListResponse.changeQuickRedirect, false, 28570)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetRankListResponse(ranks=$ranks, total=$total)"
    }
}
