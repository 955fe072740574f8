/*
 * Holds the query parameters for fetching a course's live lessons: course, cursor position, page
 * size, direction, course version and anchor type. Every property is nullable, and Gson maps each
 * one to its snake_case JSON key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetCourseLiveLessonsRequest(
    @JvmField
    @SerializedName("course_id")
    var courseId: Long? = null,

    @JvmField
    @SerializedName("cursor")
    var cursor: Long? = null,

    @JvmField
    @SerializedName("count")
    var count: Long? = null,

    @JvmField
    @SerializedName("direction")
    var direction: Int? = null,

    @JvmField
    @SerializedName("course_version")
    var courseVersion: Long? = null,

    @JvmField
    @SerializedName("anchor_type")
    var anchorType: Int? = null
) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * If this value changes, instances serialized before the change fail to deserialize with
         * InvalidClassException.
         */
        private const val serialVersionUID: Long = 1
    }
}
