/*
 * Per-user survey record that Gson serializes to JSON; defaults apply to fields not set in the
 * constructor call.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SatisfactionSurveyRecord(
    @SerializedName("show_time")
    val showTime: Long = 0,
    @SerializedName("dialog_type")
    val dialogType: Int = -1,
    @SerializedName("is_finish_survey")
    val isFinishSurvey: Boolean = false,
    @SerializedName("course_id")
    val courseId: Long? = null
) : Serializable {
    /**
     * Seven days is 604,800,000 ms; shown at t=0, this becomes true from that exact millisecond
     * on.
     */
    fun over7days() = System.currentTimeMillis() >= showTime + 7 * 24 * 60 * 60 * 1000
}
