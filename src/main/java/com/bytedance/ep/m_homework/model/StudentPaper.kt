/*
 * A student's copy of a paper as Gson reads it. It carries ids as both Long and string, a status,
 * a score and an accuracy. It also nests the teacher paper, the student's answers, the judging
 * result and the audit. Accuracy arrives as a string, and getAccuracyInt converts it for callers.
 */
package com.bytedance.ep.m_homework.model

import com.google.gson.annotations.SerializedName

class StudentPaper : java.io.Serializable {

    @SerializedName("student_paper_id")
    var studentPaperId = 0L

    @SerializedName("student_paper_id_str")
    var studentPaperIdStr = ""

    @SerializedName("paper_id")
    var paperId = 0L

    @SerializedName("paper_id_str")
    var paperIdStr = ""

    @SerializedName("paper")
    var teacherPaper: TeacherPaper? = null

    @SerializedName("student_paper_status")
    var studentPaperStatus = 0

    @SerializedName("score")
    var score = 0

    /**
     * Defaults to "0", so a missing key still yields 0 from getAccuracyInt.
     */
    @SerializedName("accuracy")
    var accuracy = "0"

    /**
     * Returns 0 for an empty string or one parseInt rejects: "85" gives 85, while "85.5" gives 0.
     */
    fun getAccuracyInt(): Int {
        return if (accuracy.isEmpty())
            0
        else try {
            Integer.parseInt(accuracy)
        } catch (e: Exception) {
            0
        }

    }

    @SerializedName("student_answer")
    var studentAnswer: StudentAnswer? = null

    @SerializedName("judge_result")
    var judgeResult: JudgeResult? = null

    @SerializedName("paper_audit")
    var paperAudit: PaperAudit? = null

    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
