/*
 * Carries the stats answer for one student. It holds the student and teacher as User objects, a
 * last active time, a teacher remark, and lists of StudentStatsOrderInfo and
 * StudentStatsLearningInfo, each bound to its JSON key by @SerializedName. equals, hashCode and
 * toString first ask PatchProxy.proxy with the shared changeQuickRedirect and return its result
 * when isSupported; otherwise they walk the six fields in declaration order. The outcome of
 * equality and hashing therefore also depends on the equals and hashCode of User and both info
 * types.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetStudentStatsResponse(@SerializedName("student")
                                   @JvmField
                                   var student: User? = null,
                                   @SerializedName("teacher")
                                   @JvmField
                                   var teacher: User? = null,
                                   @SerializedName("last_active_time")
                                   @JvmField
                                   var lastActiveTime: Long = 0,
                                   @SerializedName("teacher_remark")
                                   @JvmField
                                   var teacherRemark: String? = null,
                                   @SerializedName("orders")
                                   @JvmField
                                   var orders: List<StudentStatsOrderInfo>? = null,
                                   @SerializedName("course_learnings")
                                   @JvmField
                                   var courseLearnings: List<StudentStatsLearningInfo>? = null) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27597)
        if (patch.isSupported) return patch.result as Boolean
        if (this === other) return true
        if (other !is GetStudentStatsResponse) return false
        // Fields are compared in declaration order and the first mismatch returns false, so the
        // lists are compared only when all earlier fields already match.
        if (student != other.student) return false
        if (teacher != other.teacher) return false
        if (lastActiveTime != other.lastActiveTime) return false
        if (teacherRemark != other.teacherRemark) return false
        if (orders != other.orders) return false
        if (courseLearnings != other.courseLearnings) return false
        return true
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27596)
        if (patch.isSupported) return patch.result as Int
        // Each step multiplies by 31 and adds the next field's hash, with 0 for null. If only
        // lastActiveTime=3 is set, the result goes 0, 0, 3, 93, 2883, 89373.
        var result = student?.hashCode() ?: 0
        result = 31 * result + (teacher?.hashCode() ?: 0)
        result = 31 * result + lastActiveTime.hashCode()
        result = 31 * result + (teacherRemark?.hashCode() ?: 0)
        result = 31 * result + (orders?.hashCode() ?: 0)
        result = 31 * result + (courseLearnings?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27600)
        if (patch.isSupported) return patch.result as String

        return buildString {
            // Users and lists are rendered through their own toString, and any null field prints
            // as null.
            append("GetStudentStatsResponse(student=")
            append(student)
            append(", teacher=")
            append(teacher)
            append(", lastActiveTime=")
            append(lastActiveTime)
            append(", teacherRemark=")
            append(teacherRemark)
            append(", orders=")
            append(orders)
            append(", courseLearnings=")
            append(courseLearnings)
            append(')')
        }
    }
}
