/*
 * Response body for the second version of learn data. It holds lesson, course, teacher-course,
 * history and recommended-goods data. It also has the flag and text for an activity entrance and
 * the course id to highlight. It shares learn_count with LearnDataResponse and snapshot_id with
 * LearnDataV2Request.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * studentTeacherCount and enableActivityEntrance are the only non-null properties. When their keys
 * are missing, Kotlin's no-argument constructor leaves them at 0 and false, so callers must not
 * read 0 as a count the server reported.
 */
@Suppress("ALL")
data class LearnDataV2Response (
    @SerializedName("learn_count")
    var learnCount: StudentLearnCount? = null,
    @SerializedName("student_lesson")
    var studentLesson: StudentLesson? = null,
    @SerializedName("student_course")
    var studentCourse: StudentCourse? = null,
    @SerializedName("student_teacher_course")
    var studentTeacherCourse: List<StudentTeacherCourse>? = null,
    @SerializedName("student_teacher_count")
    var studentTeacherCount: Long = 0,
    @SerializedName("highlight_course_id")
    var highlightCourseId: String? = null,
    @SerializedName("activity_entrance")
    var activityEntrance: String? = null,
    @SerializedName("enable_activity_entrance")
    var enableActivityEntrance: Boolean = false,
    @SerializedName("history")
    var history: LearnHistory? = null,
    @SerializedName("recommend_goods")
    var recommendGoods: List<Cell>? = null,
    @SerializedName("snapshot_id")
    var snapshotId: String? = null
    ) : Serializable {
    companion object {
        /**
         * Fixed at 1, like the other models here.
         */
        private const val serialVersionUID: Long = 1L
    }
}
