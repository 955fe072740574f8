/*
 * Enumerates off-shelf reasons, with None at code 0 and OffShelfBeforeStart at 1. A JSON "0"
 * therefore maps to None rather than null.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class OffShelfType(val value: Int) {
    @SerializedName(value = "0")
    None(value = 0),
    @SerializedName(value = "1")
    OffShelfBeforeStart(value = 1);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
