/*
 * Holds the reply listing recommendation channels, mapping the JSON keys channel_list and
 * default_channel_id onto these properties through Gson.
 */
package com.bytedance.ep.rpc_idl.model.ep.apirecommend

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetRecommendChannelListResponse(
        @SerializedName("channel_list")
        var channelList: MutableList<Channel>? = null,
        @SerializedName("default_channel_id")
        var defaultChannelId: Int = 0
) : Serializable {
    companion object{
        /**
         * A fixed serial version ID stops Java serialization from computing one from the class
         * shape.
         */
        private const val serialVersionUID = 1L
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
