/*
 * A serializable record read by Gson that holds a user id, rank, rate text and two counts; any key
 * that is missing leaves the count at 0 or the string at null.
 */
package com.bytedance.ep.m_classroom.stimulate.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Contribution : Serializable {
    @SerializedName("link_mic_cnt")
    var linkMicCnt: Int = 0
    @SerializedName("rank")
    var rank: Int = 0
    @SerializedName("rate")
    var rate: String? = null
    @SerializedName("user_id")
    var userId: String? = null
    @SerializedName("vote_right_cnt")
    var voteRightCnt: Int = 0
}
