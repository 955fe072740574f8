/*
 * Lists two period units, Month coded 1 and Day coded 2, which Gson reads and writes by those
 * codes rather than by the names.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CourseServicePeriodType(val value: Int) {
    @SerializedName(value = "1")
    Month(value = 1),
    @SerializedName(value = "2")
    Day(value = 2);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
