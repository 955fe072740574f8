/*
 * Response for one page of goods ratings, with a flag for further pages, totals per score level
 * keyed by level, and a positive ratio.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirating

import com.bytedance.ep.rpc_idl.model.ep.modelrating.Rating
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor; built through it, a missing
 * has_more reads as false and a missing positive_ratio as 0.0 rather than null.
 */
data class RatingDouyinListResponse(
    @SerializedName("ratings")
    var ratings: List<Rating>? = null,
    @SerializedName("has_more")
    var hasMore: Boolean = false,
    @SerializedName("score_level_total")
    var scoreLevelTotal: Map<Int, Long>? = null,
    @SerializedName("positive_ratio")
    var positiveRatio: Double = 0.0
) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1L

    }
}
