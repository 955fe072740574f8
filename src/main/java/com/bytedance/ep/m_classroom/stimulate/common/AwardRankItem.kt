package com.bytedance.ep.m_classroom.stimulate.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One row of an award rank (get_award_rank's rank_list and self), parsed by Gson; a missing field
 * stays at its default, and the no-argument item is the empty placeholder row the lists append.
 */
class AwardRankItem : Serializable {
    @SerializedName("user_id")
    var userId: String? = null
    @SerializedName("user_name")
    var userName: String? = null
    @SerializedName("avatar_url")
    var avatarUrl: String? = null
    @SerializedName("group_name")
    var groupName: String? = null
    @SerializedName("currency")
    var currency: Int = 0
    @SerializedName("number")
    var number: Int = 0
    /** The row's place in the rank, from 0. */
    @SerializedName("index")
    var index: Int = 0
}
