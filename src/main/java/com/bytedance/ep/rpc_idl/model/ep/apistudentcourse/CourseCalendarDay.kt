/*
 * One calendar day: a baseline timestamp and the number of lessons on it. Every parameter has a
 * default, so a missing key leaves 0.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseCalendarDay(
    @SerializedName("baseline_time")
    var baselineTime: Long = 0L,
    @SerializedName("lesson_num")
    var lessonNum: Int = 0
    ) : Serializable {
    companion object {
        @JvmStatic
        private val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
