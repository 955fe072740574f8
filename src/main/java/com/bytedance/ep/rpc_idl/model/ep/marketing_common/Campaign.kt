/*
 * Holds one campaign record that Gson maps to and from JSON using the keys in its SerializedName
 * annotations, and that Java serialization can store. Each of equals, hashCode and toString first
 * calls PatchProxy with the shared changeQuickRedirect and its own fixed integer. When the
 * returned proxy reports isSupported, its result is cast and returned in place of the
 * field-by-field code. Otherwise equality compares all thirteen properties in declaration order,
 * and the hash combines them in that same order.
 */
package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so JSON keys that are missing leave 0, false or null
 * in place.
 */
data class Campaign(
        @SerializedName("campaign_id")
        var campaignId: Long = 0,
        @SerializedName("stype")
        var stype: Long = 0,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("pre_begin_time")
        var preBeginTime: Long = 0,
        @SerializedName("begin_time")
        var beginTime: Long = 0,
        @SerializedName("end_time")
        var endTime: Long = 0,
        @SerializedName("coupon")
        var coupon: Boolean = false,
        @SerializedName("promotion_cfg")
        var promotionCfg: List<PromotionExtraCfg>? = null,
        @SerializedName("is_no_sku")
        var isNoSku: Boolean = false,
        @SerializedName("status")
        var status: Long = 0,
        @SerializedName("stock_type")
        var stockType: Long = 0,
        @SerializedName("sub_type")
        var subType: Long = 0,
        @SerializedName("sub_stype")
        var subStype: Long = 0
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27869)
        if (proxy.isSupported) {
            // The cast requires the proxy result to be a Boolean whenever isSupported is true.
            return proxy.result as Boolean
        }
        if (this === other) return true
        // A null other fails this check and returns false.
        if (other !is Campaign) return false
        if (campaignId != other.campaignId) return false
        if (stype != other.stype) return false
        if (title != other.title) return false
        if (preBeginTime != other.preBeginTime) return false
        if (beginTime != other.beginTime) return false
        if (endTime != other.endTime) return false
        if (coupon != other.coupon) return false
        // Lists compare element by element, so the element type's equals decides this. Two nulls
        // are equal, but null and an empty list are not.
        if (promotionCfg != other.promotionCfg) return false
        if (isNoSku != other.isNoSku) return false
        if (status != other.status) return false
        if (stockType != other.stockType) return false
        if (subType != other.subType) return false
        if (subStype != other.subStype) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27868)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Each step multiplies by 31 and adds the next field. With campaignId 1 and stype 2, the
        // first two steps give 31*1+2 = 33.
        var result = campaignId.hashCode()
        result = 31 * result + stype.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + preBeginTime.hashCode()
        result = 31 * result + beginTime.hashCode()
        result = 31 * result + endTime.hashCode()
        // booleans contribute 1 or 0
        result = 31 * result + (if (coupon) 1 else 0)
        // A null list adds 0, while an empty list adds its own List hash, 1.
        result = 31 * result + (promotionCfg?.hashCode() ?: 0)
        result = 31 * result + (if (isNoSku) 1 else 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + stockType.hashCode()
        result = 31 * result + subType.hashCode()
        result = 31 * result + subStype.hashCode()
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27870)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        // All thirteen fields are printed, and promotionCfg uses the list's own toString.
        return "Campaign(campaignId=$campaignId, stype=$stype, title=$title, preBeginTime=$preBeginTime, beginTime=$beginTime, endTime=$endTime, coupon=$coupon, promotionCfg=$promotionCfg, isNoSku=$isNoSku, status=$status, stockType=$stockType, subType=$subType, subStype=$subStype)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L
        /**
         * This is a single static value shared by every instance and passed to each PatchProxy
         * call.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
