/*
 * Tracks coupon template state with Reserve at 0, Created at 1 and Deleted at 2, which Gson reads
 * and writes as those digit strings. Gson maps an unknown code to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CouponTemplateStatus (
    @JvmField
    val value: Int
) {
    @SerializedName("0")
    Reserve(0),
    @SerializedName("1")
    Created(1),
    @SerializedName("2")
    Deleted(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
