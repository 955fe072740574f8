/*
 * Carries a token and a course id for a folder info request as a Gson-mapped, serializable value.
 * Its equals, hashCode and toString each return a PatchProxy result when one is supported, and
 * otherwise work on both fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Both fields are nullable with null defaults; with Gson's default settings, null fields are left
 * out of the JSON it writes.
 */
data class GetFolderInfoRequest(
    @JvmField
    @SerializedName("token")
    var token: String? = null,
    @JvmField
    @SerializedName("course_id")
    var courseId: Long? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        // Hotfix hook: a loaded patch may supply the result instead
        val patchRet: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(other), this,
            changeQuickRedirect, false, 26428
        )
        if (patchRet.isSupported) return patchRet.result as Boolean
        if (this === other) return true
        if (other !is GetFolderInfoRequest) return false
        if (token != other.token) return false
        // Kotlin's != on boxed Long compares values, so two separate Long objects holding the same
        // id are equal.
        if (courseId != other.courseId) return false
        return true
    }

    override fun hashCode(): Int {
        val patchRet: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            26427
        )
        if (patchRet.isSupported) return patchRet.result as Int
        // With token null and courseId 5 this gives 0 * 31 + 5 = 5, since a small non-negative
        // Long hashes to its own value.
        val result = (token?.hashCode() ?: 0) * 31
        return result + (courseId?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val patchRet: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            changeQuickRedirect,
            false,
            26431
        )
        if (patchRet.isSupported) return patchRet.result as String
        return "GetFolderInfoRequest(token=$token, courseId=$courseId)"
    }

    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
