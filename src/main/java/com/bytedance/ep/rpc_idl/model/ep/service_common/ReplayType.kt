/*
 * Three replay types with 0 as Unknown; here ordinal happens to equal value, from Unknown at 0 to
 * NormalReplay at 2.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class ReplayType(@JvmField val value: Int) {
    @SerializedName("0") Unknown(0),
    @SerializedName("1") NotSupport(1),
    @SerializedName("2") NormalReplay(2),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
