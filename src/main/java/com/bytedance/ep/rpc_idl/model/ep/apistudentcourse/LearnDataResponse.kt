/*
 * Response body for the learn data endpoint, with a student's learn count, a list of lesson cells,
 * and live and video course entries, each read from the snake_case JSON key in its annotation.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Suppress("ALL")
data class LearnDataResponse (
    @SerializedName("learn_count")
    var learnCount: StudentLearnCount? = null,
    @SerializedName("lessons")
    var lessons: List<Cell>? = null,
    @SerializedName("live_course")
    var liveCourse: StudentLiveCourse? = null,
    @SerializedName("video_course")
    var videoCourse: StudentVideoCourse? = null
    ) : Serializable {
    companion object {
        /**
         * Fixed at 1, so Java serialization accepts stored instances until this value is changed.
         */
        private const val serialVersionUID: Long = 1L
    }
}
