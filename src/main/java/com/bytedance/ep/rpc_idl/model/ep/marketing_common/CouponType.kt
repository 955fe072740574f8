package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Who issues a coupon (CouponMetaFormat.type): the shop or the platform.
 */
enum class CouponType(@JvmField val value: Int) {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Shop(1),
    @SerializedName("2")
    Platform(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
