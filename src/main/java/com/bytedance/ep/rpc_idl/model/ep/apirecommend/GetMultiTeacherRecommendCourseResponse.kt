/*
 * Response page of TeacherCourse items plus next-page values and a request id, read by Gson from
 * snake_case keys.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A missing has_more reads as false and a missing next_cursor as 0, so a caller cannot tell a
 * missing cursor from a zero one.
 */
data class GetMultiTeacherRecommendCourseResponse(
        @JvmField
        @SerializedName("data")
        var data: List<TeacherCourse>? = null,
        @JvmField
        @SerializedName("has_more")
        var hasMore: Boolean = false,
        @JvmField
        @SerializedName("next_cursor")
        var nextCursor: Long = 0L,
        @JvmField
        @SerializedName("request_id")
        var requestId: String? = null
): Serializable{
        companion object{
                private const val serialVersionUID:Long = 1L

                @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        }
}
