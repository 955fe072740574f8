/*
 * Holds one page of lesson cells along with cursors for paging forward and backward. It also names
 * an anchor lesson, given both as a number and as a string.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.service_common.Cursor
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unlike the nullable fields, anchorLessonId is a non-null Long that starts at 0L. When every
 * parameter has a default, Kotlin adds a no-argument constructor, so an absent key leaves it at
 * zero.
 */
data class GetCourseVideoLessonsResponse(
        @JvmField
        @SerializedName("data")
        var data: List<Cell>? = null,
        @JvmField
        @SerializedName("forward_cursor")
        var forwardCursor: Cursor? = null,
        @JvmField
        @SerializedName("backward_cursor")
        var backwardCursor: Cursor? = null,
        @JvmField
        @SerializedName("anchor_lesson_id")
        var anchorLessonId: Long = 0L,
        @JvmField
        @SerializedName("anchor_lesson_id_str")
        var anchorLessonIdStr: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
