/*
 * Numbers coupon rule kinds 0 to 3 with Reserve at 0, and Gson serializes them as "0" to "3". Each
 * value equals its ordinal; for example, Use is 3.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CouponRuleType (
    @JvmField
    val value: Int
) {
    @SerializedName("0")
    Reserve(0),
    @SerializedName("1")
    Issue(1),
    @SerializedName("2")
    GiveOut(2),
    @SerializedName("3")
    Use(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
