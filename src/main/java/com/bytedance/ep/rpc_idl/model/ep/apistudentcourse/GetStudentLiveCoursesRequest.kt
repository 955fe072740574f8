/*
 * Pairs a cursor with a count under the JSON keys cursor and count; both are nullable Longs
 * defaulting to null, so either can be left out.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * GetStudentLiveCoursesRequest
 */
data class GetStudentLiveCoursesRequest(
        @JvmField
        @SerializedName("cursor")
        var cursor: Long? = null,
        @JvmField
        @SerializedName("count")
        var count: Long? = null) : Serializable {

        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                /**
                 * Fixed serialization id shared in form with the other request and response
                 * classes.
                 */
                private const val serialVersionUID = 1L
        }
}
