/*
 * Holds a token and an optional course id, mapped by Gson to the keys token and course_id, and
 * Serializable under a fixed version id.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PreviewCourseResourceRequest(
        @SerializedName("token")
        @JvmField var token: String? = null,
        @SerializedName("course_id")
        @JvmField var courseId: Long? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
