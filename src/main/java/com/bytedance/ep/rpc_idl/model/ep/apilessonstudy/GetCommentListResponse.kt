/*
 * Returns one page of Comment items with its paging data. Unlike the request types, hasMore,
 * totalCount and nextCursor are non-null, so an instance built with no arguments reports no more
 * pages and zero counts.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetCommentListResponse(
    @JvmField
    @SerializedName("comment_list")
    var commentList: List<Comment>? = null,
    @JvmField
    @SerializedName("has_more")
    var hasMore: Boolean  = false,
    @JvmField
    @SerializedName("total_count")
    var totalCount: Long = 0L,
    @JvmField
    @SerializedName("next_cursor")
    var nextCursor: Long = 0L
): Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L
    }
}
