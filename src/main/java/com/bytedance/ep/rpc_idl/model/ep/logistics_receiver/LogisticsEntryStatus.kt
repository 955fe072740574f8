/*
 * Lists three entry states, each carrying an int value; Gson reads and writes them by the strings
 * "0", "1" and "2", not by constant name.
 */
package com.bytedance.ep.rpc_idl.model.ep.logistics_receiver

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LogisticsEntryStatus(@JvmField val value: Int) {
    @SerializedName("0")
    None(0),

    @SerializedName("1")
    FillAddress(1),

    @SerializedName("2")
    CheckLogistics(2);

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
