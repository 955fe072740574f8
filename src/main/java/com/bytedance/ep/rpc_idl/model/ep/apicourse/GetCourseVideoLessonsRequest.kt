/*
 * Carries the query for one page of a course's video lessons: course id, cursor, count, direction
 * and course version. Every field is nullable and defaults to null, and each SerializedName maps a
 * field to its snake_case JSON key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetCourseVideoLessonsRequest(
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
        var courseVersion: Long? = null
) : Serializable {
    /**
     * An explicit serialVersionUID stops Java serialization from deriving one from the class
     * shape.
     */
    companion object {
        private const val serialVersionUID = 1L
    }
}
