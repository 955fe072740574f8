/*
 * Pairs one grade number with its channels. ChannelListResponse holds a list of these, and each
 * one nests ChannelInfo entries.
 */
package com.bytedance.ep.rpc_idl.model.ep.apifeed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GradeChannelInfo(
    @SerializedName("grade")
    var grade: Int = 0,
    @SerializedName("channel_list")
    var channelList: List<ChannelInfo>? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
