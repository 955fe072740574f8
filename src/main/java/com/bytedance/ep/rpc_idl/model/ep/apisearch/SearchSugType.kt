/*
 * Lists suggestion types; Gson reads and writes Word as the string "1" through its SerializedName,
 * while value holds 1.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class SearchSugType(@JvmField val value: Int) {
    @SerializedName("1")
    Word(1);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
