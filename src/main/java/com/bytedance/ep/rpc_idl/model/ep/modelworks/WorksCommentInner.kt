/*
 * Wraps a list of WorksCommentInfo records for one works id, read by Gson from snake_case keys.
 * Next to the list it keeps a long total count and the nextCursor and hasMore values.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelworks

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WorksCommentInner(
    @JvmField
    @SerializedName("works_id")
    var worksId: Long = 0,
    @JvmField
    @SerializedName("works_comments")
    var worksComments: List<WorksCommentInfo>? = null,
    @JvmField
    @SerializedName("works_comment_total_count")
    var worksCommentTotalCount: Long = 0,
    @JvmField
    @SerializedName("next_cursor")
    var nextCursor: Long = 0,
    @JvmField
    @SerializedName("has_more")
    var hasMore: Boolean = false
) : Serializable {

    companion object {
        private const val serialVersionUID: Long = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Matches the primary defaults: id, count and cursor 0, no comments, hasMore false.
     */
    constructor() : this(0, null, 0, 0, false)
}
