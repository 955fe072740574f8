/*
 * Two list kinds, each with an Int value; Gson reads and writes them by the names "1" and "2"
 * instead of the constant names.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelworks

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class WorksListType(@JvmField val value: Int) {
    @SerializedName("1")
    MyWorksList(1),
    @SerializedName("2")
    AllWorksList(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
