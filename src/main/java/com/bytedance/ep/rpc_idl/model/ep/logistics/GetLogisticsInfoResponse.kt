/*
 * Carries a logistics lookup result that Gson maps from snake_case JSON keys; every field is
 * nullable and null by default, so missing keys simply stay null.
 */
package com.bytedance.ep.rpc_idl.model.ep.logistics

import com.bytedance.ep.rpc_idl.model.ep.trade.order.TrackRoutes
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetLogisticsInfoResponse(
    @JvmField
    @SerializedName("user_name")
    var userName: String? = null,
    @JvmField
    @SerializedName("mobile")
    var mobile: String? = null,
    @JvmField
    @SerializedName("address")
    var address: String? = null,
    @JvmField
    @SerializedName("track_no")
    var trackNo: String? = null,
    @JvmField
    @SerializedName("express_code")
    var expressCode: String? = null,
    @JvmField
    @SerializedName("express_name")
    var expressName: String? = null,
    @JvmField
    @SerializedName("track_routes")
    var trackRoutes: List<TrackRoutes>? = null
) : Serializable {
    companion object {
        /**
         * Java serialization compares this on read, so changing it breaks reading previously
         * serialized instances.
         */
        private const val serialVersionUID = 1L
    }
}
