/*
 * Describes a request for a page of keypoint lessons in one course, with JSON fields for course
 * id, cursor, count, direction, use_anchor and force_anchor_lesson_id, all nullable and null by
 * default. equals, hashCode and toString first defer to PatchProxy.proxy and otherwise walk the
 * six fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetKeypointLessonListRequest(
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
    var direction: Int? = null,
    @JvmField
    @SerializedName("use_anchor")
    var useAnchor: Boolean? = null,
    @JvmField
    @SerializedName("force_anchor_lesson_id")
    var forceAnchorLessonId: Long? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1


        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 25736)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetKeypointLessonListRequest) return false
        // The first mismatch returns false. These overrides replace the data class versions, so a
        // field added to the constructor must also be added here, in hashCode and in toString.
        if (courseId != other.courseId) return false
        if (cursor != other.cursor) return false
        if (count != other.count) return false
        if (direction != other.direction) return false
        if (useAnchor != other.useAnchor) return false
        if (forceAnchorLessonId != other.forceAnchorLessonId) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25735)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Each step multiplies by 31 and adds the next field's hash or 0, so courseId 1, cursor 0
        // and every other field null give 1 * 31^5 = 28629151.
        var result = courseId?.hashCode() ?: 0
        result = 31 * result + (cursor?.hashCode() ?: 0)
        result = 31 * result + (count?.hashCode() ?: 0)
        result = 31 * result + (direction?.hashCode() ?: 0)
        // A Boolean hashes to 1231 for true and 1237 for false, so true, false and null useAnchor
        // add three different terms.
        result = 31 * result + (useAnchor?.hashCode() ?: 0)
        result = 31 * result + (forceAnchorLessonId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25738)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetKeypointLessonListRequest(courseId=$courseId, cursor=$cursor, count=$count, direction=$direction, useAnchor=$useAnchor, forceAnchorLessonId=$forceAnchorLessonId)"
    }


}
