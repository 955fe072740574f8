/*
 * Sizes a course as Unknown 0, Small 1 or Big 2, with each value equal to its ordinal. Gson
 * converts them through the digit strings.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CourseScale (
    @JvmField
    val value: Int
) {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Small(1),
    @SerializedName("2")
    Big(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
