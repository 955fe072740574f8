/*
 * Request that names a single course by id for its details; courseId is nullable, so an unset id
 * is null rather than 0.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseDetailRequest(
    @SerializedName("course_id")
    var courseId: Long? = null
    ) : Serializable {
    companion object {
        @JvmStatic
        private val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
