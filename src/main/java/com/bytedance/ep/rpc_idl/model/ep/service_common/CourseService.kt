/*
 * Carries one course service code, read from and written to JSON under the course_service_type key
 * and compared by that code alone. equals, hashCode and toString are written out by hand. hashCode
 * and toString first call PatchProxy.proxy and return its result whenever isSupported is set;
 * equals never does.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * courseServiceType is a plain Int that is 0 when absent, and nothing here checks it against
 * CourseServiceType's codes.
 */
data class CourseService(@SerializedName("course_service_type") var courseServiceType: Int = 0) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CourseService) {
            return false
        }
        if (this.courseServiceType != other.courseServiceType) {
            return false
        }
        return true
    }
    override fun hashCode(): Int {
        var proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28667)
        if (proxyResult.isSupported) return proxyResult.result as Int
        // An Int hashes to itself, so code 3 gives hash 3, which agrees with equals comparing only
        // this field.
        val temp = this.courseServiceType.hashCode()
        return temp.toInt()
    }
    override fun toString(): String {
        var proxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28670)
        if (proxyResult.isSupported) return proxyResult.result as String
        return "CourseService(courseServiceType=$courseServiceType)"
    }
    companion object {
        private const val serialVersionUID: Long = 1
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
