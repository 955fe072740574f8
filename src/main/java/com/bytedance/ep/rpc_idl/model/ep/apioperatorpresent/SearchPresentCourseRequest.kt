/*
 * Holds the input for looking up a gift course: an optional task id and an optional course id.
 * equals, hashCode and toString follow the same pattern as the other request and response models,
 * asking PatchProxy.proxy first.
 */
package com.bytedance.ep.rpc_idl.model.ep.apioperatorpresent

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SearchPresentCourseRequest(
    //task_id
    @SerializedName("task_id") var taskId: Long? = null,
    //course_id
    @SerializedName("course_id") var courseId: Long? = null
): Serializable{
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
}

/**
 * Despite the indentation, these overrides sit in the class body, because the companion object's
 * brace has already closed.
 */
override fun equals(`object`: Any?): Boolean {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf(`object`), this, changeQuickRedirect, false, 25829)
    if (result.isSupported) {
        return result.result as Boolean
    }
    if (this === `object`) {
        return true
    } else if (`object` !is SearchPresentCourseRequest) {
        return false
    } else {
        if (this.taskId != `object`.taskId) {
            return false
        } else {
            return if (this.courseId != `object`.courseId) {
                false
            } else {
                true
            }
        }
    }
}

override fun hashCode(): Int {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25828)
    if (result.isSupported) {
        return result.result as Int
    }
    // Field order matters. taskId 3 with courseId null hashes to 3*31+0 = 93, while the swapped
    // pair hashes to 3.
    return (if (this.taskId != null) this.taskId.hashCode() else 0) * 31 + (if (this.courseId != null) this.courseId.hashCode() else 0)
}

/**
 * Null ids print as the text null.
 */
override fun toString(): String {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25830)
    return if (result.isSupported) result.result as String else "SearchPresentCourseRequest(taskId=" + this.taskId + ", courseId=" + this.courseId + ")"
}
}
