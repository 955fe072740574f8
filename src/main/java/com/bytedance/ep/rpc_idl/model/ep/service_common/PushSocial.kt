/*
 * Three push states with Partial between On and Off. Gson matches the serialized name, so "1" or a
 * bare JSON number 1 decodes to Partial.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class PushSocial(@JvmField val value: Int) {
    @SerializedName("0") On(0),
    @SerializedName("1") Partial(1),
    @SerializedName("2") Off(2),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
