/*
 * Serializable Gson model for one grow-score config entry. All six fields are nullable, so keys
 * absent from the JSON stay null, and watchPercent is the only fractional value.
 */
package com.bytedance.ep.m_growth.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GrowScoreConfig : Serializable {

    @SerializedName("scene")
    var scene: Int? = null

    @SerializedName("score")
    var score: Int? = null

    @SerializedName("watch_pct_gte")
    var watchPercent: Double? = null

    @SerializedName("watch_time_gte")
    var watchTime: Int? = null

    @SerializedName("vote_status_in")
    var voteScore: List<Int>? = null

    @SerializedName("accuracy_gte")
    var accuracyGte: Int? = null
}
