/*
 * Carries one optional rank identifier, read from the JSON key rank_id, as the request model for
 * the goods of a rank. Each of equals, hashCode and toString first offers the call to PatchProxy
 * with the shared changeQuickRedirect and its own numeric key. It runs its own body only when the
 * returned object does not report isSupported.
 */
package com.bytedance.ep.rpc_idl.model.ep.rankapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetRankGoodsRequest(
    @SerializedName("rank_id")
    var rankId: Long? = null,
) : Serializable {
    companion object {
        /**
         * Shared by every instance and read by each overridden method before its own logic;
         * JvmField exposes it as a plain static field.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, GetRankGoodsRequest.changeQuickRedirect, false, 28553)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetRankGoodsRequest) return false

        if (this.rankId != other.rankId) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, GetRankGoodsRequest.changeQuickRedirect, false, 28552)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // A null rankId hashes to 0, the same as 0L, though equals still tells them apart.
        return rankId.hashCode()
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, GetRankGoodsRequest.changeQuickRedirect, false, 28555)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetRankGoodsRequest(rankId=$rankId)"
    }
}
