/*
 * Wraps a single optional student id, sent under the JSON key student_id. Each of equals, hashCode
 * and toString lets PatchProxy.proxy answer first and returns its result when isSupported;
 * otherwise it works on studentId alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.imapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetStudentStatsRequest(@SerializedName("student_id")
                                  @JvmField
                                  var studentId: Long? = null) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27592)
        if (patch.isSupported) return patch.result as Boolean
        if (this === other) return true
        if (other !is GetStudentStatsRequest) return false
        // A null id equals only another null id, so an unset request never matches one carrying a
        // value.
        if (studentId != other.studentId) return false
        return true
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27591)
        if (patch.isSupported) return patch.result as Int
        // The hash is studentId's hash, or 0 when it is null, so a request with no id and one with
        // id 0 hash alike yet stay unequal in equals.
        return studentId?.hashCode() ?: 0
    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27594)
        if (patch.isSupported) return patch.result as String

        return buildString {
            append("GetStudentStatsRequest(studentId=")
            append(studentId)
            append(')')
        }
    }
}
