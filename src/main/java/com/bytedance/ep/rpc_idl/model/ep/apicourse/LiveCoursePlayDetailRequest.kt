/*
 * Request body naming the single course whose live playback details are wanted; the id is nullable
 * and defaults to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LiveCoursePlayDetailRequest(
        @JvmField
        @SerializedName("course_id")
        var courseId: Long? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
