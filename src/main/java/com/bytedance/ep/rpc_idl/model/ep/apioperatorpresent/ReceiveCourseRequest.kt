/*
 * Carries the input for receiving courses: an optional task id and a list of course ids, both
 * nullable and serialized under snake_case JSON keys. equals, hashCode and toString each offer the
 * call to PatchProxy.proxy first and compute a result locally only when the proxy result is not
 * supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apioperatorpresent

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

//入参
data class ReceiveCourseRequest(
    //taskID
    @SerializedName("task_id") var taskId: Long? = null,
    @SerializedName("course_ids") var courseIds: List<Long>? = null
): Serializable {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }

    /**
     * The id lists are compared with List.equals. The same ids in a different order, or an empty
     * list compared with null, make two requests unequal.
     */
    override fun equals(`object`: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(`object`), this, changeQuickRedirect, false, 25814)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === `object`) {
            return true
        } else if (`object` !is ReceiveCourseRequest) {
            return false
        } else {
            if (this.taskId != `object`.taskId) {
                return false
            } else {
                return if (this.courseIds != `object`.courseIds) {
                    false
                } else {
                    true
                }
            }
        }
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25813)
        if (result.isSupported) {
            return result.result as Int
        }
        // A null property contributes 0. For example, taskId null and courseIds [7] give 0*31 +
        // (31*1+7) = 38.
        return (if (this.taskId != null) this.taskId.hashCode() else 0) * 31 + (if (this.courseIds != null) this.courseIds.hashCode() else 0)
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25815)
        return if (result.isSupported) result.result as String else "ReceiveCourseRequest(taskId=" + this.taskId + ", courseIds=" + this.courseIds + ")"
    }
}
