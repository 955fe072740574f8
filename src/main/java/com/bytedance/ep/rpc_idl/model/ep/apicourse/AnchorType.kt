/*
 * Maps anchor kinds to the integers 1–4; Gson reads and writes each constant as its SerializedName
 * string, and value holds the same number for code.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class AnchorType(@JvmField val value: Int) {
    @SerializedName("1")
    Time(1), @SerializedName("2")
    Task(2), @SerializedName("3")
    FirstTrial(3), @SerializedName("4")
    FirstPosition(4);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
