/*
 * Maps activity status codes 0 to 5 to constants; Gson reads and writes each through its
 * SerializedName string, while value exposes the same code to Java as a plain Int field.
 */
package com.bytedance.ep.rpc_idl.model.ep.marketing_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class ActivityStatus(@JvmField public val value: Int) {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    New(1),
    @SerializedName("2")
    Enable(2),
    @SerializedName("3")
    Expired(3),
    @SerializedName("4")
    Disable(4),
    @SerializedName("5")
    Delete(5),
    ;
    public companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
