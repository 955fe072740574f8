/*
 * Wraps one optional course id under the JSON key course_id; with Gson's default settings the key
 * is dropped when the id is null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LiveCourseDetailRequest(
    @SerializedName("course_id")
    @JvmField var courseId: Long? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
