/*
 * Wraps a single campaign ID, which defaults to 0 when the JSON omits campaign_id. equals compares
 * the ID directly, while hashCode and toString first try PatchProxy.proxy and then fall back to
 * the ID.
 */
package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BuyRenderCampaignInfo(
    @JvmField
    @SerializedName("campaign_id")
    var campaignId: Long = 0L
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BuyRenderCampaignInfo) return false

        // This is a primitive Long comparison, so a missing key and an explicit 0 compare as
        // equal.
        if (campaignId != other.campaignId) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27855)
        if (proxyResult.isSupported) return proxyResult.result as Int
        // Long.hashCode XORs the high and low 32 bits, so campaignId 1 and 4294967296 both hash to
        // 1; such collisions are allowed because equals still tells them apart.
        return campaignId.hashCode()
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27856)
        if (proxyResult.isSupported) return proxyResult.result as String
        return "BuyRenderCampaignInfo(campaignId=$campaignId)"
    }
}
