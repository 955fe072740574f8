/*
 * Three coupon receive types with values 0 to 2, where 0 is Reserve; an unmatched number decodes
 * to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class UserCouponReceiveType(@JvmField val value: Int) {
    @SerializedName("0") Reserve(0),
    @SerializedName("1") Normal(1),
    @SerializedName("2") Send(2),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
