/*
 * Carries the course id, cursor, count and direction of a live lesson list request, all nullable
 * and mapped to JSON keys by Gson. equals, hashCode and toString each defer to a supported
 * PatchProxy result, and otherwise walk the four fields in declaration order. Unlike the course
 * resource request, count here is a Long.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetMyCourseLiveLessonsRequest(
    @JvmField
    @SerializedName("course_id")
    var courseId: Long? = null,
    @JvmField
    @SerializedName("cursor")
    var cursor: Long? = null,
    @JvmField
    @SerializedName("count")
    var count: Long? = null,
    @JvmField
    @SerializedName("direction")
    var direction: Int? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        // Hotfix hook: a loaded patch may supply the result instead
        val patchRet: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(other), this,
            changeQuickRedirect, false, 26438
        )
        // The patch result is cast to Boolean, so a patch returning another type throws
        // ClassCastException here.
        if (patchRet.isSupported) return patchRet.result as Boolean
        if (this === other) return true
        if (other !is GetMyCourseLiveLessonsRequest) return false
        if (courseId != other.courseId) return false
        if (cursor != other.cursor) return false
        if (count != other.count) return false
        if (direction != other.direction) return false
        return true
    }

    override fun hashCode(): Int {
        val patchRet: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            26437
        )
        if (patchRet.isSupported) return patchRet.result as Int
        // For courseId 2 and cursor 3 with the rest null, the steps give 62, 2015, 62465, and the
        // method returns 62465.
        var result = (courseId?.hashCode() ?: 0) * 31
        result = (result + (cursor?.hashCode() ?: 0)) * 31
        result = (result + (count?.hashCode() ?: 0)) * 31
        return result + (direction?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val patchRet: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            26440
        )
        if (patchRet.isSupported) return patchRet.result as String
        return "GetMyCourseLiveLessonsRequest(courseId=$courseId, cursor=$cursor, count=$count, direction=$direction)"
    }

    companion object {
        /**
         * Shared by all instances and null until set; every override in this class passes it to
         * PatchProxy.proxy before doing its own work.
         */
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
