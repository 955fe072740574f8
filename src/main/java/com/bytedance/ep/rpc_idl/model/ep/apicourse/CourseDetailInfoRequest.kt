/*
 * Requests a course's details by course_id and pack_level, both nullable and mapped by Gson under
 * those JSON keys. Equality, hashing and the text form use both fields in that order, and each
 * first defers to PatchProxy.proxy, returning its cast result when isSupported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseDetailInfoRequest(
        @JvmField
        @SerializedName("course_id")
        var courseId: Long? = null,
        @JvmField
        @SerializedName("pack_level")
        var packLevel: Int? = null
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Java deserialization accepts a stream only if its stored UID is also 1.
         */
        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 25293)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is CourseDetailInfoRequest) return false
        if (this.courseId != other.courseId) return false
        // Int? compares by value, so a null packLevel equals only another null.
        if (this.packLevel != other.packLevel) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25292)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // Starts at 0, so courseId 2 with packLevel 3 gives (0*31+2)*31+3 = 65, since the Long and
        // Int hashes of these small values equal the values.
        var result = 0
        result = result * 31 + (this.courseId?.hashCode() ?: 0)
        result = result * 31 + (this.packLevel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25295)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "CourseDetailInfoRequest(courseId=$courseId, packLevel=$packLevel)"
    }
}
