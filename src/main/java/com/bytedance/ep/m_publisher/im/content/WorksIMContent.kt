/*
 * Gson-serialized payload with works_id and course_id, both empty by default.
 */
package com.bytedance.ep.m_publisher.im.content

import com.google.gson.annotations.SerializedName

data class WorksIMContent(
    @SerializedName("works_id")
    private val worksId: String = "",
    @SerializedName("course_id")
    private val courseId: String = ""
)
