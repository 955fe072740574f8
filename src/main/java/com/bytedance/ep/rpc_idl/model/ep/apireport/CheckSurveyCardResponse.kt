/*
 * Holds the result of a survey-card check, with an optional card and course info alongside the
 * has_card flag.
 */
package com.bytedance.ep.rpc_idl.model.ep.apireport

import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and absent keys keep these
 * values: hasCard false, the rest null; nothing ties hasCard to surveyCard.
 */
data class CheckSurveyCardResponse(
    @SerializedName("has_card")
    @JvmField
    var hasCard: Boolean = false,
    @SerializedName("survey_card")
    @JvmField
    var surveyCard: SurveyCard? = null,
    @SerializedName("course_info")
    @JvmField
    var courseInfo: CourseInfo? = null,
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }
}
