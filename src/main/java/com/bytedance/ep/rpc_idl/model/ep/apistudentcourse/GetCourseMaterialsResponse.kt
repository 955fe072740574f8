/*
 * Returns one page of course materials, with the same has_more and next_cursor paging fields as
 * the lesson reply.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.ep.rpc_idl.model.ep.model_course_material.CourseMaterial
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * data is nullable and null by default, so it needs a null check before iterating; hasMore and
 * nextCursor default to false and 0.
 */
data class GetCourseMaterialsResponse(
        @SerializedName("data")
        @JvmField
        var `data`: List<CourseMaterial>? = null,
        @SerializedName("has_more")
        @JvmField
        var hasMore: Boolean = false,
        @SerializedName("next_cursor")
        @JvmField
        var nextCursor: Long = 0L,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
