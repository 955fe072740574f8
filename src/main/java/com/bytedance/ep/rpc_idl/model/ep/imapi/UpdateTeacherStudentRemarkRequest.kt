/*
 * Carries a student id and a remark, mapped to the JSON names student_id and remark for Gson. Its
 * hashCode, equals and toString let PatchProxy.proxy supply each result before the field-based
 * logic runs.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UpdateTeacherStudentRemarkRequest(
        @SerializedName("student_id")
        var studentId: Long? = null,
        @SerializedName("remark")
        var remark: String? = null) : Serializable {
    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Java serialization checks this value when it reads an instance back, and keeping it at 1
         * lets data written before a field change still be read.
         */
        private const val serialVersionUID: Long = 1
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 27716)
        // Null fields count as 0, so studentId 1 with remark null gives 1 * 31 + 0 = 31.
        return if (patch.isSupported) patch.result as Int else ((this.studentId?.hashCode() ?: 0) * 31 + (remark?.hashCode() ?: 0))
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27717)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        if (super.equals(other))
            return true
        if (other is UpdateTeacherStudentRemarkRequest) {
            // The fields are checked in declaration order, and the first mismatch returns false.
            if (this.studentId != other.studentId)
                return false
            else if (this.remark != other.remark)
                return false
        } else {
            return false
        }
        return true

    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 27719)
        return if (patch.isSupported) patch.result as String else "UpdateTeacherStudentRemarkRequest(studentId=" + studentId +
                ", remark=" + remark + ')'
    }
}
