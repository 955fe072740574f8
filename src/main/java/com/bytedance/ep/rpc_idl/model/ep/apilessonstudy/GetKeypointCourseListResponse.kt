/*
 * Models one page of the keypoint course list reply: the entries under the JSON key data and a
 * Cursor under next_cursor, both nullable. As in the request and entry types, equals, hashCode and
 * toString return a PatchProxy result when isSupported is true and otherwise work from these two
 * fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.ep.rpc_idl.model.ep.service_common.Cursor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetKeypointCourseListResponse(
    @JvmField
    @SerializedName("data")
    var data: List<GetKeypointCourseListEntry>? = null,
    @JvmField
    @SerializedName("next_cursor")
    var nextCursor: Cursor? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1


        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25731)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetKeypointCourseListResponse) return false
        // List equality compares entries in order, using GetKeypointCourseListEntry.equals for
        // each one, so the same entries in another order are unequal.
        if (data != other.data) return false
        if (nextCursor != other.nextCursor) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25730)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // A null list adds 0 while an empty list adds 1, so the two hash differently, and equals
        // also tells them apart.
        var result = data?.hashCode() ?: 0
        result = 31 * result + (nextCursor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25734)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetKeypointCourseListResponse(data=$data, nextCursor=$nextCursor)"
    }


}
