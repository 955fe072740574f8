/*
 * Gson-mapped, serializable response that carries a status code and an optional list of
 * GrowScoreInfo entries.
 */
package com.bytedance.ep.i_growth.network

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AddUserGrowScoreResponse : Serializable {
    @SerializedName("status")
    var status: Int? = null
    @SerializedName("info_list")
    var infoList: List<GrowScoreInfo>? = null
}
