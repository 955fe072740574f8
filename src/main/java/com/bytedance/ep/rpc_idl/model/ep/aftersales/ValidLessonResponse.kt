/*
 * Gson-mapped response wrapping a nullable list of ValidLessonInfo entries, each holding one
 * course id with its lesson video ids.
 */
package com.bytedance.ep.rpc_idl.model.ep.aftersales

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ValidLessonResponse(@JvmField
                               @SerializedName("valid_lessons")
                               var validLessons: List<ValidLessonInfo>? = null): Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
