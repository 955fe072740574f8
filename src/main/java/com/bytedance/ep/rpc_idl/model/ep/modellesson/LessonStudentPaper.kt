/*
 * LessonStudentPaper holds one student paper record: a status code, a schema string, the paper id
 * as both Long and string, version info, a title and a create time. Gson maps it from JSON, and it
 * is Java-serializable. Each of equals, hashCode and toString tries PatchProxy first and uses its
 * result when supported. Otherwise it walks all seven fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.modellesson

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.PaperVersionInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * studentPaperId and studentPaperIdStr are separate variables, and neither is set from the other,
 * so equals checks each one on its own.
 */
data class LessonStudentPaper(

        @SerializedName("student_paper_status")
        var studentPaperStatus: Int = 0,
        @SerializedName("schema")
        var schema: String? = null,
        @SerializedName("student_paper_id")
        var studentPaperId: Long = 0L,
        @SerializedName("student_paper_id_str")
        var studentPaperIdStr: String? = null,
        @SerializedName("paper_version_info")
        var paperVersionInfo: PaperVersionInfo? = null,
        @SerializedName("paper_title")
        var paperTitle: String? = null,
        @SerializedName("paper_create_time")
        var paperCreateTime: Long = 0L

) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        var result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28282)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        // A null or non-LessonStudentPaper argument gives false, and paperVersionInfo is compared
        // through its own equals.
        if (other !is LessonStudentPaper) return false

        if (studentPaperStatus != other.studentPaperStatus) return false
        if (schema != other.schema) return false
        if (studentPaperId != other.studentPaperId) return false
        if (studentPaperIdStr != other.studentPaperIdStr) return false
        if (paperVersionInfo != other.paperVersionInfo) return false
        if (paperTitle != other.paperTitle) return false
        if (paperCreateTime != other.paperCreateTime) return false

        return true
    }

    override fun hashCode(): Int {
        var proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28281)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // As a worked case, status 1 gives 1. A null schema then gives 31*1+0=31, and
        // studentPaperId 5 gives 31*31+5=966.
        var result = studentPaperStatus
        result = 31 * result + (schema?.hashCode() ?: 0)
        result = 31 * result + studentPaperId.hashCode()
        result = 31 * result + (studentPaperIdStr?.hashCode() ?: 0)
        result = 31 * result + (paperVersionInfo?.hashCode() ?: 0)
        result = 31 * result + (paperTitle?.hashCode() ?: 0)
        // paperCreateTime is a Long, so its hash folds the high and low 32 bits before it is
        // added.
        result = 31 * result + paperCreateTime.hashCode()
        return result
    }

    override fun toString(): String {
        var result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28284)
        // A supported proxy result is cast to String. Otherwise all seven fields print in
        // declaration order, and nulls print as "null".
        if (result.isSupported) {
            return result.result as String
        }
        return "LessonStudentPaper(" +

                "studentPaperStatus=$studentPaperStatus, " +
                "schema=$schema, " +
                "studentPaperId=$studentPaperId, " +
                "studentPaperIdStr=$studentPaperIdStr, " +
                "paperVersionInfo=$paperVersionInfo, " +
                "paperTitle=$paperTitle, " +
                "paperCreateTime=$paperCreateTime)"
    }
}
