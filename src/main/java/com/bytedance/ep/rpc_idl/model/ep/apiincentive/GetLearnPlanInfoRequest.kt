/*
 * Request body naming one course, serialized by Gson under course_id.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetLearnPlanInfoRequest(
    // 课程 id
    @SerializedName("course_id")
    var courseId: Long? = null,
    ) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }
}
