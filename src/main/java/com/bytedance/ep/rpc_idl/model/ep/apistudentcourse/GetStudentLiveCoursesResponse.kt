/*
 * Receives a list of Cell items under data together with has_more and next_cursor; data is
 * nullable, while has_more and next_cursor are non-null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentcourse

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * GetStudentLiveCoursesResponse
 */
data class GetStudentLiveCoursesResponse(
        @JvmField
        @SerializedName("data")
        var data: List<Cell>? = null,
        @JvmField
        @SerializedName("has_more")
        var hasMore: Boolean = false,
        @JvmField
        @SerializedName("next_cursor")
        var nextCursor: Long = 0) : Serializable {

        /**
         * Every constructor parameter has a default, so Kotlin generates a no-argument
         * constructor; Gson uses it, and a reply missing has_more or next_cursor therefore keeps
         * false and 0.
         */
        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                private const val serialVersionUID = 1L
        }
}
