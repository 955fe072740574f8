package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A coupon's template; type tells a shop coupon from a platform one (CouponType).
 */
data class CouponMetaFormat(
    @SerializedName("type")
    var type: Int = 0
) : Serializable {
    companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
