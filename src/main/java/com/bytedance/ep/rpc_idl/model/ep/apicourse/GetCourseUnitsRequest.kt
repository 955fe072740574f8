/*
 * Request for a course's units, holding an optional course id and course version, each mapped by
 * Gson to a snake_case key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * courseVersion is Int here, while GetCourseLiveLessonsRequest declares it Long.
 */
data class GetCourseUnitsRequest(
    @JvmField
    @SerializedName("course_id")
    var courseId: Long? = null,

    @JvmField
    @SerializedName("course_version")
    var courseVersion: Int? = null
) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }
}
