/*
 * Describes one student's attempt at a paper: numeric and string ids, the Paper, the
 * StudentAnswer, the JudgeResult, the status and pack level codes, the accuracy text, the
 * PaperAudit and the student User, each bound to a JSON key by SerializedName. StudentAnswer,
 * JudgeResult and PaperAudit compare and hash through their own overrides, so StudentPaper's
 * equality depends on theirs. equals, hashCode and toString are written out instead of generated,
 * so a new constructor property is ignored by all three until it is added to each by hand.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper

import com.bytedance.ep.rpc_idl.model.ep.modelpaper.Paper
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor also exists, and Gson leaves any
 * field missing from the JSON at 0 or null.
 */
data class StudentPaper(
        @JvmField
        @field:SerializedName("student_paper_id")
        var studentPaperId: Long = 0,
        @JvmField
        @field:SerializedName("student_paper_id_str")
        var studentPaperIdStr: String? = null,
        // 试卷id
        @JvmField
        @field:SerializedName("paper_id")
        var paperId: Long = 0,
        @JvmField
        @field:SerializedName("paper_id_str")
        var paperIdStr: String? = null,
        @JvmField
        @field:SerializedName("paper")
        var paper: Paper? = null,
        // 学生答案
        @JvmField
        @field:SerializedName("student_answer")
        var studentAnswer: StudentAnswer? = null,
        // 判卷结果
        @JvmField
        @field:SerializedName("judge_result")
        var judgeResult: JudgeResult? = null,
        // 试卷状态
        @JvmField
        @field:SerializedName("student_paper_status")
        var studentPaperStatus: Int = 0,
        // 正确率
        @JvmField
        @field:SerializedName("accuracy")
        var accuracy: String? = null,
        // 套餐类型
        @JvmField
        @field:SerializedName("pack_level")
        var packLevel: Int = 0,
        // 试卷审核结果
        @JvmField
        @field:SerializedName("paper_audit")
        var paperAudit: PaperAudit? = null,
        // 学生信息
        @JvmField
        @field:SerializedName("student")
        var student: User? = null) : Serializable {
    /**
     * changeQuickRedirect is one static field shared by every StudentPaper. serialVersionUID has
     * to stay 1, because Java serialization rejects previously serialized instances whose id
     * differs.
     */
    companion object StudentPaperCompanion {
        private const val serialVersionUID: Long = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28402)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is StudentPaper) return false

        // Fields are compared in declaration order, and the first mismatch returns false. The same
        // twelve fields feed hashCode, which keeps the two consistent only while both methods list
        // the same fields.
        if (studentPaperId != other.studentPaperId) return false
        if (studentPaperIdStr != other.studentPaperIdStr) return false
        if (paperId != other.paperId) return false
        if (paperIdStr != other.paperIdStr) return false
        if (paper != other.paper) return false
        if (studentAnswer != other.studentAnswer) return false
        if (judgeResult != other.judgeResult) return false
        if (studentPaperStatus != other.studentPaperStatus) return false
        if (accuracy != other.accuracy) return false
        if (packLevel != other.packLevel) return false
        if (paperAudit != other.paperAudit) return false
        if (student != other.student) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28401)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }

        // Folds the fields together with multiplier 31 in Int arithmetic, which wraps silently on
        // overflow. Null fields add 0 and Int fields add their own value. With only
        // studentPaperStatus set to 3, the chain gives 3, then 93, 2883 and 89373, and ends at 3 *
        // 31^4 = 2770563.
        var result = studentPaperId.hashCode()
        result = result * 31 + (studentPaperIdStr?.hashCode() ?: 0)
        result = result * 31 + paperId.hashCode()
        result = result * 31 + (paperIdStr?.hashCode() ?: 0)
        result = result * 31 + (paper?.hashCode() ?: 0)
        result = result * 31 + (studentAnswer?.hashCode() ?: 0)
        result = result * 31 + (judgeResult?.hashCode() ?: 0)
        result = result * 31 + studentPaperStatus
        result = result * 31 + (accuracy?.hashCode() ?: 0)
        result = result * 31 + packLevel
        result = result * 31 + (paperAudit?.hashCode() ?: 0)
        result = result * 31 + (student?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 28403)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "StudentPaper(studentPaperId=$studentPaperId, studentPaperIdStr=$studentPaperIdStr, paperId=$paperId, paperIdStr=$paperIdStr, paper=$paper, studentAnswer=$studentAnswer, judgeResult=$judgeResult, studentPaperStatus=$studentPaperStatus, accuracy=$accuracy, packLevel=$packLevel, paperAudit=$paperAudit, student=$student)"
    }
}
