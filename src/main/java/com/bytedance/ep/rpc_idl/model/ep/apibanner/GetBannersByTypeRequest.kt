/*
 * Holds the list of banner type codes to ask for, which Gson sends under the JSON key banner_type.
 */
package com.bytedance.ep.rpc_idl.model.ep.apibanner

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetBannersByTypeRequest(
    @JvmField
    @SerializedName("banner_type")
    var bannerType: List<Int>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
