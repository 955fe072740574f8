/*
 * Holds the base check-in request body with scene, aid and OAuth name, avatar URL and platform,
 * mapped by Gson to snake_case JSON keys.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CheckInRequest(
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
    var oauthPlatform: Int?=null
):Serializable{
    companion object{
        private const val serialVersionUID=1L
    }
}
