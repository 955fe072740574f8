/*
 * Gson-mapped entry pairing one course id with a nullable list of its lesson video ids.
 */
package com.bytedance.ep.rpc_idl.model.ep.aftersales

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ValidLessonInfo(
    @JvmField
    @SerializedName("course_id")
    var courseId: Long = 0,

    @JvmField
    @SerializedName("lesson_video_ids")
    var lessonVideoIds: List<LessonVideoId>? = null
): Serializable{
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
