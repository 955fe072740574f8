/*
 * Tracks course progress as codes 1 to 3 with no zero entry, so each value is its ordinal plus
 * one. Gson maps an incoming 0 to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CourseExecStatus (
    @JvmField
    val value: Int
) {
    @SerializedName("1")
    UnStart(1),
    @SerializedName("2")
    Executing(2),
    @SerializedName("3")
    Finished(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
