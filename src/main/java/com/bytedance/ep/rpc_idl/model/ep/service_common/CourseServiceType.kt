/*
 * Enumerates fifteen course service kinds coded 1 through 15. Gson converts each one by the code
 * in its SerializedName, so JSON carries "1" rather than "Live", and any code not listed
 * deserializes to null. value repeats the same code as an Int, and the two must be kept equal by
 * hand.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class CourseServiceType(val value: Int) {
    @SerializedName(value = "1")
    Live(value = 1),
    @SerializedName(value = "2")
    Replay(value = 2),
    @SerializedName(value = "3")
    StudyGroup(value = 3),
    @SerializedName(value = "4")
    QuestionAnswerGroup(value = 4),
    @SerializedName(value = "5")
    QuestionAnswerLive(value = 5),
    @SerializedName(value = "6")
    PaperReview(value = 6),
    @SerializedName(value = "7")
    PhysicalMaterial(value = 7),
    @SerializedName(value = "8")
    ElectronicMaterial(value = 8),
    @SerializedName(value = "9")
    StudyAssistant(value = 9),
    /**
     * The codes run from 1 to 15 with no gaps, so value is ordinal plus one; for example, Other
     * has ordinal 9 and value 10.
     */
    @SerializedName(value = "10")
    Other(value = 10),
    @SerializedName(value = "11")
    NoService(value = 11),
    @SerializedName(value = "12")
    QuestionAnswer1to1(value = 12),
    @SerializedName(value = "13")
    Evaluation(value = 13),
    @SerializedName(value = "14")
    Exam(value = 14),
    @SerializedName(value = "15")
    Questions(value = 15);
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
