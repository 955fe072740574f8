/*
 * Carries the paging parameters of a keypoint course list request, sent as the JSON keys cursor
 * and count, both null unless set. equals, hashCode and toString each give PatchProxy.proxy the
 * first say and fall back to field-by-field work only when it reports no support.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetKeypointCourseListRequest(
    @JvmField
    @SerializedName("cursor")
    var cursor: Long? = null,
    @JvmField
    @SerializedName("count")
    var count: Long? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1


        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25727)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetKeypointCourseListRequest) return false
        // Kotlin's != on nullable Longs compares values, so two nulls count as equal.
        if (cursor != other.cursor) return false
        if (count != other.count) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25725)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Null fields add 0, so cursor 2 and count 10 give 2 * 31 + 10 = 72.
        var result = cursor?.hashCode() ?: 0
        result = 31 * result + (count?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25728)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetKeypointCourseListRequest(cursor=$cursor, count=$count)"
    }


}
