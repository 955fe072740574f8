/*
 * Has the same paged query shape as the lesson request, but for course materials, and here count
 * is an Int rather than a Long.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetCourseMaterialsRequest(
        @SerializedName("course_id")
        @JvmField
        var courseId: Long? = null,
        @SerializedName("cursor")
        @JvmField
        var cursor: Long? = null,
        @SerializedName("count")
        @JvmField
        var count: Int? = null,
) : Serializable {
    companion object {
        /**
         * The same fixed id is used as in the other models.
         */
        private const val serialVersionUID = 1L
    }
}
