/*
 * Response listing a course's LessonUnit entries together with a course version, both decoded by
 * Gson.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * courseVersion is non-nullable and defaults to 0, so a response without the key reads as version
 * 0. Its Int type matches GetCourseUnitsRequest.courseVersion.
 */
data class GetCourseUnitsResponse(
    @JvmField
    @SerializedName("unit_list")
    var unitList: List<LessonUnit>? = null,

    @JvmField
    @SerializedName("course_version")
    var courseVersion: Int = 0
) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }
}
