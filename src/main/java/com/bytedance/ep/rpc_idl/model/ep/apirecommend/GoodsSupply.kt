/*
 * Defines two constants for the codes 0 and 1. Gson reads and writes them by their @SerializedName
 * strings, and value holds the same number for code.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class GoodsSupply constructor(@JvmField val value: Int) {
    @SerializedName("0")
    EliminateSelection(0),
    @SerializedName("1")
    TargetCategory(1);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
