/*
 * Sends a single request_time value under that JSON key; it is a nullable Long, null by default,
 * so Gson omits it unless it is set.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * GetStudentDateLessonsRequest
 */
data class GetStudentDateLessonsRequest(
        @JvmField
        @SerializedName("request_time")
        var requestTime: Long? = null) : Serializable {

        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                /**
                 * Explicit id keeps serialized instances readable after compatible edits to the
                 * fields.
                 */
                private const val serialVersionUID = 1L
        }
}
