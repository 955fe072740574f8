/*
 * Holds a banner lookup reply: the banners and a Config object, which Gson reads from the
 * banner_list and config keys.
 */
package com.bytedance.ep.rpc_idl.model.ep.apibanner

import com.bytedance.ep.rpc_idl.model.ep.modelbanner.Banner
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Both fields default to null, so they stay null when the reply lacks those keys.
 */
data class GetBannersByTypeResponse(
    @JvmField
    @SerializedName("banner_list")
    var bannerList: List<Banner>? = null,
    @JvmField
    @SerializedName("config")
    var config: Config? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
