/*
 * Request parameters for fetching a student's study report. The lesson and course are named by
 * string IDs, and a flag asks for the previous lesson's stats as well.
 */
package com.bytedance.ep.rpc_idl.model.ep.studyreport

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetStudentStudyReportRequest (
    @SerializedName("lesson_id_str")
    @JvmField
    var lessonIdStr: String? = null,
    // 课程 ID
    @SerializedName("course_id_str")
    @JvmField
    var courseIdStr: String? = null,
    // 拉取上节课的数据
    @SerializedName("need_last_lesson_stats")
    @JvmField
    var needLastLessonStats: Boolean? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }
}
