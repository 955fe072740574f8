package com.bytedance.geckox.statistic.model

import com.google.gson.annotations.SerializedName

/**
 * Visits of one channel, and how many of them its local package served.
 */
class AccessModel(hitLocal: Boolean) {
    @SerializedName("times_visit")
    var timesVisit: Int = 1

    @SerializedName("times_hit_local")
    var timesHitLocal: Int = if (hitLocal) 1 else 0
}
