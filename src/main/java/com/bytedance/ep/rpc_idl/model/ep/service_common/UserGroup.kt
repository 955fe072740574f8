/*
 * Sorts users into three groups with values 0 to 2, where 0 is Unknown. Any other number decodes
 * to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class UserGroup(@JvmField val value: Int) {
    @SerializedName("0") Unknown(0),
    @SerializedName("1") Common(1),
    @SerializedName("2") Target(2),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
