/*
 * Carries a Gson-mapped payload with two Cell lists, lessons and courses, each paired with its own
 * Cursor so they can be paged separately, plus a CellExtra list.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.service_common.Cursor
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field defaults to null, so any key absent from the JSON leaves its field null.
 */
data class LearnHistory(
        @SerializedName("lessons")
        @JvmField var lessons: List<Cell>? = null,
        @SerializedName("lesson_next_cursor")
        @JvmField var lessonNextCursor: Cursor? = null,
        @SerializedName("courses")
        @JvmField var courses: List<Cell>? = null,
        @SerializedName("course_next_cursor")
        @JvmField var courseNextCursor: Cursor? = null,
        @SerializedName("courses_extra")
        @JvmField var coursesExtra: List<CellExtra>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
