/*
 * Enumerates three receive types whose values run 0 to 2, with 0 named Reserve; an unmatched value
 * decodes to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class ReceiveType(@JvmField val value: Int) {
    @SerializedName("0") Reserve(0),
    @SerializedName("1") Public(1),
    @SerializedName("2") Private(2),
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
