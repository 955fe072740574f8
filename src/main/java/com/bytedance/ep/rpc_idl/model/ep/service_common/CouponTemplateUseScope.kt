/*
 * Gives coupon template scope codes: 0 is Reserve, 1 is Good and 2 is Category. Gson converts them
 * through the @SerializedName strings, so JSON 2 reads as Category.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CouponTemplateUseScope (
    @JvmField
    val value: Int
) {
    @SerializedName("0")
    Reserve(0),
    @SerializedName("1")
    Good(1),
    @SerializedName("2")
    Category(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
