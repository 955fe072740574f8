/*
 * One calendar month: a baseline timestamp plus its CourseCalendarDay entries, which are
 * Serializable as well, so a month can be serialized with its days.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseCalendarMonth(
    @SerializedName("baseline_time")
    var baselineTime: Long = 0L,
    @SerializedName("days_info")
    var daysInfo: List<CourseCalendarDay>? = null
    ) : Serializable {
    companion object {
        @JvmStatic
        private val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
