/*
 * Defines two constants for the codes 1 and 2. Gson matches them by their @SerializedName strings,
 * and value holds the matching number.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LayoutStyle constructor(@JvmField val value: Int) {
    @SerializedName("1")
    SingleRow(1),
    @SerializedName("2")
    DoubleRow(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
