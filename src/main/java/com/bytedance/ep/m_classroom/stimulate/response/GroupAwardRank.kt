/*
 * Pairs a contribution record with a list of group awards; AwardRankResponse holds it under
 * group_award_rank.
 */
package com.bytedance.ep.m_classroom.stimulate.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GroupAwardRank : Serializable {

    @SerializedName("contribution")
    var contribution: Contribution? = null
    @SerializedName("group_award_list")
    var groupAwardList: List<GroupAward>? = null
}
