/*
 * Wraps an optional Campaign under the JSON key campaign. Its equals, hashCode and toString each
 * first return a PatchProxy result when isSupported is true. Otherwise they delegate entirely to
 * the wrapped Campaign.
 */
package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CampaignInfo(
        @SerializedName("campaign")
        var campaign: Campaign? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27876)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is CampaignInfo) return false
        // This uses Campaign.equals, so two wrappers are equal when their campaigns match field by
        // field or are both null.
        if (campaign != other.campaign) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27874)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // A null campaign hashes to 0. Otherwise the hash is Campaign's own hash.
        return campaign?.hashCode() ?: 0
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27877)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "CampaignInfo(campaign=$campaign)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
