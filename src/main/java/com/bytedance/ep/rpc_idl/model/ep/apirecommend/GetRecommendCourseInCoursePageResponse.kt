/*
 * Holds one page of recommended course cells, together with the paging fields next_cursor and
 * has_more and a request_id string, each read from JSON by its key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetRecommendCourseInCoursePageResponse(
        @SerializedName("courses")
        var courses: MutableList<Cell>? = null,
        @SerializedName("next_cursor")
        var nextCursor: Long = 0L,
        @SerializedName("has_more")
        var hasMore: Boolean = false,
        @SerializedName("request_id")
        var requestId: String? = null
) : Serializable {
    companion object{
        private const val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
