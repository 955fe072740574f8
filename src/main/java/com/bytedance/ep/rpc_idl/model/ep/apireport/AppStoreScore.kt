/*
 * Two Int-backed constants that Gson reads and writes by their quoted digit, so the JSON value "1"
 * maps to FiveStare, whose value is 1.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public enum class AppStoreScore(@JvmField val value: Int) {
    @SerializedName("0")
    NextTime(0),
    @SerializedName("1")
    FiveStare(1);

    public companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
