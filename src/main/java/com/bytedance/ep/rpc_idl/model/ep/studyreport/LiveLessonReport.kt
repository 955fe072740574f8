/*
 * Models one live lesson's report for Gson mapping: the lesson, class-wide, per-student and
 * link-mic statistics, lists of Long thresholds keyed by string, and lesson info.
 */
package com.bytedance.ep.rpc_idl.model.ep.studyreport

import com.bytedance.ep.rpc_idl.model.ep.course_statistic.LinkMicStats
import com.bytedance.ep.rpc_idl.model.ep.course_statistic.LiveLessonStats
import com.bytedance.ep.rpc_idl.model.ep.course_statistic.LiveLessonStudentStats
import com.bytedance.ep.rpc_idl.model.ep.modellesson.Lesson
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * All six properties default to null, so a payload lacking any key still maps and leaves that
 * property null.
 */
data class LiveLessonReport(
    @SerializedName("live_lesson")
    var liveLesson: Lesson? = null,
    @SerializedName("class_stats")
    var classStats: LiveLessonStats? = null,
    @SerializedName("student_stats")
    var studentStats: LiveLessonStudentStats? = null,
    @SerializedName("link_mic_stats")
    var linkMicStats: List<LinkMicStats>? = null,
    @SerializedName("thresholds")
    var thresholds: Map<String, List<Long>>? = null,
    @SerializedName("lesson_info")
    var lessonInfo: LessonInfo? = null
) : Serializable {
    companion object {
        /**
         * Pins the Java serialization version for stored or transferred instances.
         */
        private const val serialVersionUID: Long = 1L
    }
}
