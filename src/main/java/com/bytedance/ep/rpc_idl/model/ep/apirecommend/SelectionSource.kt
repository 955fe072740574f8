/*
 * Defines two constants for the codes 1 and 2. Gson reads them by their @SerializedName strings,
 * and value holds the same number.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class SelectionSource constructor(@JvmField val value: Int) {
    @SerializedName("1")
    Channel(1),
    @SerializedName("2")
    Page(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
