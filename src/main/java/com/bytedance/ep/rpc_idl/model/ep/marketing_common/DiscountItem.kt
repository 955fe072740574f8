package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One discount a goods or sku carries: an activity (full discount, coupon, ...) and its text.
 */
data class DiscountItem(
    @SerializedName("activity_type")
    var activityType: Long = 0L,
    @SerializedName("activity_desc")
    var activityDesc: String? = null,
    @SerializedName("activity_info")
    var activityInfo: ActivityInfo? = null
) : Serializable {
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
