/*
 * Sends survey dialog analytics through LogEvent.EventBuilder as three events: show, close and
 * publish. Two private extension helpers first map dialog types and page names to the fixed
 * strings these events carry. buildParams assembles a map of page, type, course, teacher, labels
 * and score. reportPublish, which SatisfactionSurveyManager calls after a submission, merges a map
 * supplied by the caller into the publish event.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.rpc_idl.model.ep.apireport.Option
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import org.json.JSONArray

object SurveyDialogReporter {

    fun reportShow(
        pageName: String,
        type: SurveyDialogType?
    ) {
        val contentType = type.toTypeName()
        val eventPage = pageName.normalizePage()
        LogEvent.EventBuilder
            .obtain("comment_popup_show")
            .addString("event_page", eventPage)
            .addString("type", contentType)
            .flush()
    }

    fun reportClose(type: SurveyDialogType?) {
        val contentType = type.toTypeName()
        LogEvent.EventBuilder
            .obtain("comment_popup_close")
            .addString("type", contentType)
            .flush()
    }

    fun reportPublish(
        extraParams: Map<String, Any>?,
        recordId: Long?,
        succeed: Boolean
    ) {
        val builder = LogEvent.EventBuilder.obtain("comment_publish")
        // comment_id is added only for a non-null recordId, and status is always written last as
        // "1" or "0".
        recordId?.let {
            builder.addString("comment_id", it.toString())
        }
        extraParams?.let { builder.addAll(it) }
        builder.addString("status", if (succeed) "1" else "0")
        builder.flush()
    }

    fun buildParams(
        pageName: String,
        type: SurveyDialogType?,
        score: Int?,
        options: List<Option>?,
        courseInfo: CourseInfo? = null
    ): Map<String, Any> {
        val params = mutableMapOf<String, Any>()

        val contentType = type.toTypeName()

        val eventPage = pageName.normalizePage()

        // Each key is added only when its source is non-null; without courseInfo the map has no
        // course_id or teacher_id.
        val courseId = courseInfo?.courseId
        val teacherId = courseInfo?.mainTeacher?.uid
        val commentLabels = options?.map { it.showText }

        params["event_page"] = eventPage
        params["type"] = contentType
        courseId?.let {
            params["course_id"] = it.toString()
        }
        teacherId?.let {
            params["teacher_id"] = it.toString()
        }
        commentLabels?.let {
            // Labels go in as a JSONArray of showText values, not as a string.
            params["comment_label"] = JSONArray(it)
        }
        score?.let {
            // NpsSurvey scores go under nps_score, and any other or null type goes under stars;
            // for example, a score of 4 with CourseQualitySurvey gives stars = "4".
            val scoreKey = if (type is SurveyDialogType.NpsSurvey) "nps_score" else "stars"
            params[scoreKey] = it.toString()
        }

        return params
    }

    private fun String.normalizePage(): String {
        // Only course_material_page is renamed, to course_material_list; the other listed names
        // and any unknown name pass through unchanged.
        return when (this) {
            "course_material_page" -> "course_material_list"
            "pick_course" -> "pick_course"
            "me" -> "me"
            "study" -> "study"
            else -> this
        }
    }

    private fun SurveyDialogType?.toTypeName(): String {
        // A null or unlisted type falls to else and maps to an empty string.
        return when (this) {
            SurveyDialogType.NpsSurvey -> "NPS"
            // Both course quality variants report the same name, course.
            SurveyDialogType.CourseQualitySurvey, SurveyDialogType.CourseQualitySurveyInLearning -> "course"
            SurveyDialogType.IMServiceSurvey -> "service_group"
            SurveyDialogType.CourseMaterialSurvey -> "service_material"
            else -> ""
        }
    }
}
