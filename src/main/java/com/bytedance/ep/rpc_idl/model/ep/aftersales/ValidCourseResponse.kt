/*
 * Gson-mapped response holding a nullable list of course ids under the JSON key valid_courses_ids.
 */
package com.bytedance.ep.rpc_idl.model.ep.aftersales

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ValidCourseResponse(@JvmField
                               @SerializedName("valid_courses_ids")
                               var validCoursesIds: List<Long>? = null): Serializable {
    companion object {
        /**
         * Fixed version id for Java serialization of this class.
         */
        private const val serialVersionUID: Long = 1L
    }
}
