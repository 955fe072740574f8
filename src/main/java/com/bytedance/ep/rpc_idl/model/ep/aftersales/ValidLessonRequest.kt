/*
 * Gson-mapped request body carrying a nullable list of course ids under the JSON key course_ids.
 */
package com.bytedance.ep.rpc_idl.model.ep.aftersales

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ValidLessonRequest(@JvmField
                              @SerializedName("course_ids")
                              var courseIds: List<Long>? = null): Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
