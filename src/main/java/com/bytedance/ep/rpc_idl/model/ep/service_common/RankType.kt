/*
 * Defines one ranking kind, Popular, with wire value 1; Gson decodes any other value, including 0,
 * as null.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class RankType(@JvmField val value: Int) {
    @SerializedName("1") Popular(1),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
