/*
 * Enumerates four goods sort choices. Gson reads and writes each constant as the string "1" to
 * "4", while value exposes the same number as an Int.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class GoodsSortRule(@JvmField public val value: Int) {
     @SerializedName("1")
    Overall(1),
     @SerializedName("2")
    GoodComments(2),
     @SerializedName("3")
    LowPrice(3),
     @SerializedName("4")
    SalesVolume(4);

     companion object {
        @JvmField
         var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
