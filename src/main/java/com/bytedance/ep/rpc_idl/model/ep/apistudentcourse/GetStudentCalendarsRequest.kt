/*
 * Carries the start_ts and end_ts bounds as JSON through Gson's @SerializedName keys; both default
 * to null, and Gson leaves null fields out of its output by default.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * GetStudentCalendarsRequest
 */
data class GetStudentCalendarsRequest(
        @JvmField
        @SerializedName("start_ts")
        var startTs: Long? = null,
        @JvmField
        @SerializedName("end_ts")
        var endTs: Long? = null) : Serializable {

        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                private const val serialVersionUID = 1L
        }
}
