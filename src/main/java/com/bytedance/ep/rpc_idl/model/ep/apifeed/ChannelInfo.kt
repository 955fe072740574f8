/*
 * Holds one channel's id, name and view type, read from snake_case JSON keys. Defaults on every
 * field leave absent keys at 0 or null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apifeed

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ChannelInfo(
    @SerializedName("channel_id")
    var channelId: Int = 0,
    @SerializedName("channel_name")
    var channelName: String? = null,
    @SerializedName("view_type")
    var viewType: Int = 0,
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
