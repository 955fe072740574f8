/*
 * Holds one marketing activity as Gson reads it from JSON: a base record, a list of discounts,
 * coupon metadata and a label. Each is nullable and stays null when its key is absent. equals,
 * hashCode and toString first pass the call to PatchProxy.proxy with the shared
 * changeQuickRedirect. When the returned result reports isSupported, its value is returned in
 * place of the field-based computation, so both paths must keep equals and hashCode consistent.
 */
package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ActivityInfo(
    @JvmField
    @SerializedName("activity_base")
    var activityBase: ActivityBase? = null,
    @JvmField
    @SerializedName("activity_discounts")
    var activityDiscounts: List<AcitivityDiscount>? = null,
    @JvmField
    @SerializedName("coupon_meta")
    var couponMeta: CouponMetaFormat? = null,
    @JvmField
    @SerializedName("activity_label")
    var activityLabel: ActivityLabelInfo? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixed so that Java serialization doesn't derive an ID from the class shape; changing it
         * makes previously serialized instances fail to load.
         */
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27843)
        if (proxyResult.isSupported)
            return proxyResult.result as Boolean
        if (this === other) return true
        if (other !is ActivityInfo) return false

        if (activityBase != other.activityBase) return false
        // List equality means the same elements in the same order; null equals only null.
        if (activityDiscounts != other.activityDiscounts) return false
        if (couponMeta != other.couponMeta) return false
        if (activityLabel != other.activityLabel) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27842)
        if (proxyResult.isSupported) return proxyResult.result as Int
        // With every field null the result is 0; each step multiplies by 31 before adding the next
        // field's hash, so field order affects the value.
        var result = activityBase?.hashCode() ?: 0
        result = 31 * result + (activityDiscounts?.hashCode() ?: 0)
        result = 31 * result + (couponMeta?.hashCode() ?: 0)
        result = 31 * result + (activityLabel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27844)
        if (proxyResult.isSupported) return proxyResult.result as String
        return "ActivityInfo(activityBase=$activityBase, activityDiscounts=$activityDiscounts, couponMeta=$couponMeta, activityLabel=$activityLabel)"
    }
}
