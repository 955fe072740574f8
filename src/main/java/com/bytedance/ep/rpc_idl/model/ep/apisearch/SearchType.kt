/*
 * Lists three search categories, and Gson writes each one as the string form of its number, the
 * same number held in its value field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class SearchType(@JvmField val value: Int) {
    @SerializedName("1")
    All(1),
    @SerializedName("2")
    User(2),
    @SerializedName("3")
    Goods(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
