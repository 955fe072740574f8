/*
 * Carries a paged lesson query made of a course id, a cursor and a count, all nullable and null
 * unless set.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor.
 */
data class GetCourseLessonsRequest(
        @SerializedName("course_id")
        @JvmField
        var courseId: Long? = null,
        @SerializedName("cursor")
        @JvmField
        var cursor: Long? = null,
        @SerializedName("count")
        @JvmField
        var count: Long? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
