/*
 * Response for the student study report call. It holds the student and the teacher as User
 * objects, plus LiveLessonReport stats for the current lesson and for the previous lesson.
 */
package com.bytedance.ep.rpc_idl.model.ep.studyreport

import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson maps each snake_case JSON key to its field, and a key missing from the JSON leaves that
 * field null, so callers must null-check all four.
 */
data class GetStudentStudyReportResponse (
    // 学生
    @SerializedName("student")
    @JvmField
    var student: User? = null,
    // 老师
    @SerializedName("teacher")
    @JvmField
    var teacher: User? = null,
    // 当节课的学习报告
    @SerializedName("cur_lesson_stats")
    @JvmField
    var curLessonStats: LiveLessonReport? = null,
    // 上节课的学习报告
    @SerializedName("last_lesson_stats")
    @JvmField
    var lastLessonStats: LiveLessonReport? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }
}
