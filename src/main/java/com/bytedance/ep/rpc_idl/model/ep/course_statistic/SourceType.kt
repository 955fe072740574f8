/*
 * Maps source codes 0 and 1 to constants; value and the SerializedName string must stay equal,
 * because Gson uses only the string.
 */
package com.bytedance.ep.rpc_idl.model.ep.course_statistic

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class SourceType(val value: Int) {
    @SerializedName("0")
    Default(0),
    @SerializedName("1")
    FulfillClosedLoop(1);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
