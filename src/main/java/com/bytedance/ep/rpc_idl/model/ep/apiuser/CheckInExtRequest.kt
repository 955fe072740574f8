/*
 * Holds a check-in request body that Gson maps to snake_case JSON keys. It repeats
 * CheckInRequest's five fields and adds sec_order_no and order_no, all nullable and null by
 * default.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CheckInExtRequest(
    @JvmField
    @SerializedName("scene")
    var scene: Int?=null,
    @JvmField
    @SerializedName("aid")
    var aid: Int?=null,
    @JvmField
    @SerializedName("oauth_name")
    var oauthName: String?=null,
    @JvmField
    @SerializedName("oauth_avatar_url")
    var oauthAvatarUrl: String?=null,
    @JvmField
    @SerializedName("oauth_platform")
    var oauthPlatform: Int?=null,
    @JvmField
    @SerializedName("sec_order_no")
    var secOrderNo: String?=null,
    @JvmField
    @SerializedName("order_no")
    var orderNo: String?=null
):Serializable{
    companion object{
        /**
         * Java deserialization rejects any stream whose stored UID differs from this value.
         */
        private const val serialVersionUID=1L
    }
}
