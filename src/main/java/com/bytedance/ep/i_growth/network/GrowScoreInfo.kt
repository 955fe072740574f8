/*
 * Serializable Gson model of one growth score entry; each field stays null when its JSON key is
 * absent.
 */
package com.bytedance.ep.i_growth.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GrowScoreInfo : Serializable{
    @SerializedName("scene")
    var scene: Int? = null

    @SerializedName("score")
    var score: Int? = null

    @SerializedName("status")
    var status: Int? = null

    /**
     * The Kotlin name differs from the JSON key valid_score, so the annotation is what binds them.
     */
    @SerializedName("valid_score")
    var validScore: Int? = null
}
