/*
 * Wraps the months list of CourseCalendarMonth items read from the JSON key months; the list stays
 * null when that key is missing.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * GetStudentCalendarsResponse
 */
data class GetStudentCalendarsResponse(
        @JvmField
        @SerializedName("months")
        var months: List<CourseCalendarMonth>? = null) : Serializable {

        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                /**
                 * Pinned to 1 so Java serialization uses this fixed id instead of one derived from
                 * the class shape.
                 */
                private const val serialVersionUID = 1L
        }
}
