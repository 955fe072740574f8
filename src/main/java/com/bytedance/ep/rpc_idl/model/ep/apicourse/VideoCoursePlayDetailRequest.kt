/*
 * Wraps an optional course id as a Gson-mapped, serializable request. Its equals, hashCode and
 * toString consult PatchProxy.proxy with the shared changeQuickRedirect before falling back to
 * logic over that one field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apicourse

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoCoursePlayDetailRequest(
    // 课程ID
    @SerializedName("course_id")
    @JvmField
    var courseId: Long? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 25385)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is VideoCoursePlayDetailRequest) return false
        // Boxed Long values are compared by value here, so two requests built with the same id are
        // equal even when they hold different Long objects.
        if (courseId != other.courseId) return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25384)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // A null course id hashes to 0, the same as any id whose Long hash is 0, such as 0L
        // itself.
        return courseId?.hashCode() ?: 0
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25387)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "VideoCoursePlayDetailRequest(courseId=$courseId)"
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
