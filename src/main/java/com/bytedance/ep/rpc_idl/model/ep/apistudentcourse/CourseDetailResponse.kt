/*
 * Holds the course detail reply: an optional course plus whether rating is allowed, a reason
 * string and a numeric rating status, each read from its snake_case JSON key through Gson.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcourse.Course
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseDetailResponse(
        @SerializedName("course_info")
        @JvmField
        var courseInfo: Course? = null,
        @SerializedName("can_rating")
        @JvmField
        var canRating: Boolean = false,
        @SerializedName("rating_reason")
        @JvmField
        var ratingReason: String? = null,
        @SerializedName("rating_status")
        @JvmField
        var ratingStatus: Int = 0,
) : Serializable {
    companion object {
        /**
         * Pinned so Java serialization accepts stored instances even after the class changes.
         */
        private const val serialVersionUID = 1L
    }
}
