/*
 * Wraps a list of channels grouped by grade. channelList stays null when the JSON lacks a
 * channel_list key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apifeed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ChannelListResponse(
    @SerializedName("channel_list")
    var channelList: List<GradeChannelInfo>? = null,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
