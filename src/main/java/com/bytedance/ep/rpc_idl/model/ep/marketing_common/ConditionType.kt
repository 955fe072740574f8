/*
 * Gives each condition kind an integer value. Each SerializedName string matches that value, so
 * Gson writes the number as a JSON string.
 */
package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ConditionType(@JvmField val value: Int) {
    @SerializedName("1")
    Amount(1),
    @SerializedName("2")
    Price(2),
    @SerializedName("3")
    OriginalPrice(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
