/*
 * Carries one page of a course's live-lesson list as Gson decodes it: the cells, cursors for
 * paging forward and backward, and the anchor lesson id in numeric and string form.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.service_common.Cursor
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * anchorLessonId is non-nullable with default 0. Every constructor parameter has a default, so
 * Kotlin generates the no-argument constructor that Gson uses, and a response without that key
 * leaves the id at 0.
 */
data class GetCourseLiveLessonsResponse(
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
    var anchorLessonId: Long = 0,

    @JvmField
    @SerializedName("anchor_lesson_id_str")
    var anchorLessonIdStr: String? = null
) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Changing this value breaks deserialization of previously serialized instances.
         */
        private const val serialVersionUID: Long = 1
    }
}
