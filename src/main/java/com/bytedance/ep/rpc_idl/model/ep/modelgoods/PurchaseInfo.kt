/*
 * Carries one purchase record with ecom prices, button and purchase state, a schema string, an
 * activity SKU id and discount details, mapped to JSON keys through @SerializedName and
 * Serializable for Java serialization. equals, hashCode and toString each call PatchProxy.proxy
 * first with the shared changeQuickRedirect and a number of their own. They compute their own
 * result only when the proxy result is not supported. All eleven fields are public mutable
 * @JvmField values, and the three methods read them in the same order.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgoods

import com.bytedance.ep.rpc_idl.model.ep.marketing_common.DiscountItem
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxyResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * With a default on every parameter, Kotlin emits a no-arg constructor, so a key missing from the
 * JSON leaves 0, false or null. buttonStatus and discountPriceType are plain Ints and are not
 * checked against any enum.
 */
data class PurchaseInfo(
    @SerializedName("ecom_price")
    @JvmField var ecomPrice: Long = 0L,
    @SerializedName("ecom_price_with_coupon")
    @JvmField var ecomPriceWithCoupon: Long = 0L,
    @SerializedName("ecom_line_price")
    @JvmField var ecomLinePrice: Long = 0L,
    @SerializedName("purchase_status")
    @JvmField var purchaseStatus: Boolean = false,
    @SerializedName("button_status")
    @JvmField var buttonStatus: Int = 0,
    @SerializedName("aweme_schema")
    @JvmField var awemeSchema: String? = null,
    @SerializedName("activity_sku_id")
    @JvmField var activitySkuId: Long = 0L,
    @SerializedName("discount_items")
    @JvmField var discountItems: MutableList<DiscountItem>? = null,
    @SerializedName("discount_price")
    @JvmField var discountPrice: Long = 0L,
    @SerializedName("discount_price_type")
    @JvmField var discountPriceType: Int = 0,
    @SerializedName("discount_amount")
    @JvmField var discountAmount: Long = 0L
) : Serializable {
    companion object {
        /**
         * Null until assigned; shared by every PurchaseInfo and handed to PatchProxy.proxy by each
         * override below.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
    /**
     * Compares all eleven properties in turn and returns false at the first difference.
     * awemeSchema uses String equality and discountItems uses list equality, so null matches only
     * null.
     */
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28190)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is PurchaseInfo) return false

        if (ecomPrice != other.ecomPrice) return false
        if (ecomPriceWithCoupon != other.ecomPriceWithCoupon) return false
        if (ecomLinePrice != other.ecomLinePrice) return false
        if (purchaseStatus != other.purchaseStatus) return false
        if (buttonStatus != other.buttonStatus) return false
        if (awemeSchema != other.awemeSchema) return false
        if (activitySkuId != other.activitySkuId) return false
        if (discountItems != other.discountItems) return false
        if (discountPrice != other.discountPrice) return false
        if (discountPriceType != other.discountPriceType) return false
        if (discountAmount != other.discountAmount) return false

        return true
    }
    /**
     * Starts from ecomPrice's Long hash, which XORs its high and low 32 bits, then folds in the
     * other ten properties with factor 31, counting true as 1 and null as 0. Example:
     * discountPriceType 3 with all else default gives 3, then 31 times 3 plus discountAmount's 0,
     * so 93. Large prices make the sum overflow and wrap, which is harmless because only equal
     * hashes for equal objects matter.
     */
    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28189)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        var result = ecomPrice.hashCode()
        result = 31 * result + ecomPriceWithCoupon.hashCode()
        result = 31 * result + ecomLinePrice.hashCode()
        result = 31 * result + (if (purchaseStatus) 1 else 0)
        result = 31 * result + buttonStatus
        result = 31 * result + (awemeSchema?.hashCode() ?: 0)
        result = 31 * result + activitySkuId.hashCode()
        result = 31 * result + (discountItems?.hashCode() ?: 0)
        result = 31 * result + discountPrice.hashCode()
        result = 31 * result + discountPriceType
        result = 31 * result + discountAmount.hashCode()
        return result
    }
    /**
     * Prints every property in declaration order; discountItems prints through the list's toString
     * and each DiscountItem's toString.
     */
    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28191)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "PurchaseInfo(ecomPrice=$ecomPrice, ecomPriceWithCoupon=$ecomPriceWithCoupon, ecomLinePrice=$ecomLinePrice, purchaseStatus=$purchaseStatus, buttonStatus=$buttonStatus, awemeSchema=$awemeSchema, activitySkuId=$activitySkuId, discountItems=$discountItems, discountPrice=$discountPrice, discountPriceType=$discountPriceType, discountAmount=$discountAmount)"
    }
}
