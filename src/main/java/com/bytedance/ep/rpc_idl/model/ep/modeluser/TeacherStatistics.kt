/*
 * Carries a teacher's course, student and fan counts and a favor rate, keyed for Gson and
 * Java-serializable. equals and hashCode walk the same four fields in the same order.
 */
package com.bytedance.ep.rpc_idl.model.ep.modeluser

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TeacherStatistics(
        @SerializedName("on_sale_course_number" )
        var onSaleCourseNumber: Long = 0L,
        @SerializedName("study_student_number" )
        var studyStudentNumber: Long = 0L,
        @SerializedName("favor_rate" )
        var favorRate: Double = 0.0,
        @SerializedName("fans_count" )
        var fansCount: Long = 0L
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }

    override fun hashCode(): Int {
        var result = 0
        // Each step multiplies by 31 before adding, so field order matters: with
        // onSaleCourseNumber 1 and the rest zero, the result goes 1, 31, 961, 29791.
        result = 31 * result + this.onSaleCourseNumber.hashCode()
        result = 31 * result + this.studyStudentNumber.hashCode()
        result = 31 * result + this.favorRate.hashCode()
        result = 31 * result + this.fansCount.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TeacherStatistics) return false
        if (this.onSaleCourseNumber != other.onSaleCourseNumber) return false
        if (this.studyStudentNumber != other.studyStudentNumber) return false
        // Double.equals treats NaN as equal to NaN and 0.0 as unequal to -0.0, which agrees with
        // Double.hashCode above.
        if (!this.favorRate.equals(other.favorRate)) return false
        if (this.fansCount != other.fansCount) return false
        return true
    }
}
