/*
 * Holds one goods purchase record that Gson fills from the JSON keys named in @SerializedName, and
 * that Java serialization can carry because it is Serializable. equals, hashCode and toString each
 * first pass the call to PatchProxy.proxy with the shared changeQuickRedirect and their own
 * number, and return the proxy's result when isSupported is set. Otherwise they work over all
 * seven properties. Every property is a public mutable @JvmField, so writing one changes the
 * value-based hashCode.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgoods

import com.bytedance.ep.rpc_idl.model.ep.marketing_common.CampaignInfo
import com.bytedance.ep.rpc_idl.model.ep.marketing_common.DiscountItem
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxyResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor, and a key missing from
 * the JSON keeps the 0, false or null shown here.
 */
data class GoodsPurchaseInfo(
    @SerializedName("purchase_status")
    @JvmField var purchaseStatus: Boolean = false,
    @SerializedName("effective_min_price")
    @JvmField var effectiveMinPrice: Long = 0L,
    @SerializedName("regular_price")
    @JvmField var regularPrice: Long = 0L,
    @SerializedName("discount_min_price")
    @JvmField var discountMinPrice: Long = 0L,
    @SerializedName("campaign_info")
    @JvmField var campaignInfo: CampaignInfo? = null,
    @SerializedName("discount_items")
    @JvmField var discountItems: MutableList<DiscountItem>? = null,
    @SerializedName("discount_price_type")
    @JvmField var discountPriceType: Int = 0
) : Serializable {
    companion object {
        /**
         * Starts as null and is shared by every instance; all three overrides below pass it to
         * PatchProxy.proxy.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
    /**
     * Two objects are equal only when all seven properties match. campaignInfo and discountItems
     * use their own equals, so two nulls count as equal and lists are compared element by element
     * in order.
     */
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28180)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is GoodsPurchaseInfo) return false

        if (purchaseStatus != other.purchaseStatus) return false
        if (effectiveMinPrice != other.effectiveMinPrice) return false
        if (regularPrice != other.regularPrice) return false
        if (discountMinPrice != other.discountMinPrice) return false
        if (campaignInfo != other.campaignInfo) return false
        if (discountItems != other.discountItems) return false
        if (discountPriceType != other.discountPriceType) return false

        return true
    }
    /**
     * Folds in the same seven properties as equals, with factor 31, so equal objects give equal
     * hashes; a new property must be added to both methods. Example: purchaseStatus true and
     * everything else default gives 1 multiplied by 31 six times, 887503681; setting
     * discountPriceType to 2 gives 887503683.
     */
    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28179)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        var result = if (purchaseStatus) 1 else 0
        result = 31 * result + effectiveMinPrice.hashCode()
        result = 31 * result + regularPrice.hashCode()
        result = 31 * result + discountMinPrice.hashCode()
        result = 31 * result + (campaignInfo?.hashCode() ?: 0)
        result = 31 * result + (discountItems?.hashCode() ?: 0)
        result = 31 * result + discountPriceType
        return result
    }
    /**
     * Prints the properties in declaration order; campaignInfo and discountItems appear through
     * their own toString, and null appears as the text null.
     */
    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28181)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "GoodsPurchaseInfo(purchaseStatus=$purchaseStatus, effectiveMinPrice=$effectiveMinPrice, regularPrice=$regularPrice, discountMinPrice=$discountMinPrice, campaignInfo=$campaignInfo, discountItems=$discountItems, discountPriceType=$discountPriceType)"
    }
}
