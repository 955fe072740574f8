/*
 * A serializable Gson record for one group: its id, name and like count, which defaults to 0.
 */
package com.bytedance.ep.m_classroom.stimulate.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GroupAward : Serializable {

    @SerializedName("group_id")
    var groupId: String? = null

    @SerializedName("group_name")
    var groupName: String? = null

    @SerializedName("like_cnt")
    var likeCnt: Int = 0
}
