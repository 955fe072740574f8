/*
 * Response for one page of the cursor-paged rating list, giving the next cursor both as a number
 * and as a string, plus totals per score level.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.bytedance.ep.rpc_idl.model.ep.modelrating.Rating
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Built through its default no-arg constructor, nextCursor starts at 0 and hasMore at false, so an
 * absent cursor reads as 0 rather than null.
 */
data class RatingListResponse(
    @SerializedName("ratings")
    var ratings: List<Rating>? = null,
    @SerializedName("has_more")
    var hasMore: Boolean = false,
    @SerializedName("next_cursor")
    var nextCursor: Long = 0,
    @SerializedName("next_cursor_str")
    var nextCursorStr: String? = null,
    @SerializedName("score_level_total")
    var scoreLevelTotal: Map<Int, Long>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L

    }
}
