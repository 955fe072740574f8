/*
 * Holds a request keyed by a string teacher id, plus cursor and count values, mapped to the JSON
 * keys teacher_id, cursor and count. All three fields are nullable and default to null. equals,
 * hashCode and toString each let PatchProxy answer first through changeQuickRedirect. If it does
 * not, they handle the three fields in order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetTeacherRecommendCourseRequest(
  @SerializedName("teacher_id")
  var teacherId:String?=null,

  @SerializedName("cursor")
  var cursor:Long?=null,

  @SerializedName("count")
  var count:Long?=null) : Serializable {
    companion object {

        @JvmField

        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26022)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetTeacherRecommendCourseRequest) return false

        // != on Kotlin references calls equals, so teacherId is compared by string content rather
        // than identity.
        if (teacherId != other.teacherId) return false
        if (cursor != other.cursor) return false
        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26021)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Example: teacherId null, cursor 0 and count 10 give (0 * 31 + 0) * 31 + 10 = 10.
        var result = teacherId?.hashCode() ?: 0
        result = 31 * result + (cursor?.hashCode() ?: 0)
        result = 31 * result + (count?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26024)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetTeacherRecommendCourseRequest(teacherId=$teacherId, cursor=$cursor, count=$count)"
    }
}
