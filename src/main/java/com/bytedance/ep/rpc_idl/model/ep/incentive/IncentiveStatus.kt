/*
 * Gson enum for an incentive's status, read and written through the string names in the
 * annotations.
 */
package com.bytedance.ep.rpc_idl.model.ep.incentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class IncentiveStatus(@JvmField val value:Int) {
    @SerializedName("0")
    Default(0),
    @SerializedName("1")
    Init(1),
    @SerializedName("2")
    Process(2),
    @SerializedName("3")
    Success(3),
    @SerializedName("4")
    Fail(4);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
