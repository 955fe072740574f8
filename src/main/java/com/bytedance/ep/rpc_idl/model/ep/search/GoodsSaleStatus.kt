/*
 * Maps goods sale state to numeric codes, which Gson reads and writes as the strings "1" and "2"
 * instead of the constant names. OnSale has ordinal 0 but value 1.
 */
package com.bytedance.ep.rpc_idl.model.ep.search

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class GoodsSaleStatus (
    @JvmField
    val value: Int
) {
    @SerializedName("1")
    OnSale(1),
    @SerializedName("2")
    OffSale(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
