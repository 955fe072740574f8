/*
 * Holds the check-in response that Gson fills from JSON by the @SerializedName keys. It carries
 * the user, grade groups, OAuth configs, popup and grow-score settings, punishment details and
 * order ownership.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.bytedance.ep.rpc_idl.model.ep.growscore.GrowScoreConf
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson can use. Keys
 * absent from the JSON then leave punish at 0 and isOrderVested at false instead of null.
 */
data class CheckInExtResponse(
    @JvmField
    @SerializedName("user")
    var user: User?=null,
    @JvmField
    @SerializedName("grades")
    var grades: List<GradeGroup>?=null,
    @JvmField
    @SerializedName("oauth_confs")
    var oauthConfs: List<OauthConf>?=null,
    @JvmField
    @SerializedName("popup_conf")
    var popupConf: PopupConf? = null,
    @JvmField
    @SerializedName("grow_score_conf")
    var growScoreConf: List<GrowScoreConf>?=null,
    @JvmField
    @SerializedName("punish")
    var punish: Int = 0,
    @JvmField
    @SerializedName("punish_reason")
    var punishReason: String?=null,
    @JvmField
    @SerializedName("punish_remark")
    var punishRemark: String?=null,
    @JvmField
    @SerializedName("is_order_vested")
    var isOrderVested: Boolean = false,
    @JvmField
    @SerializedName("order_belong_to_mobile")
    var orderBelongToMobile: String?=null
):Serializable{
    companion object{
        private const val serialVersionUID=1L
    }
}
