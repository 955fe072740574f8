/*
 * Carries the check-in reply: the user, grade groups, OAuth configs, popup and grow-score
 * settings, and punishment details, each bound by Gson to a snake_case JSON key. Every parameter
 * has a default, so a key missing from the JSON leaves null, or 0 for punish.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.bytedance.ep.rpc_idl.model.ep.growscore.GrowScoreConf
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CheckInResponse(
  @SerializedName("user")
  var user: User? = null,
  @SerializedName("grades")
  var grades: List<GradeGroup>? = null,
  @SerializedName("oauth_confs")
  var oauthConfs: List<OauthConf>? = null,
  @SerializedName("popup_conf")
  var popupConf: PopupConf? = null,
  @SerializedName("grow_score_conf")
  var growScoreConf: List<GrowScoreConf>? = null,
  @SerializedName("punish")
  var punish: Int = 0,
  @SerializedName("punish_reason")
  var punishReason: String? = null,
  @SerializedName("punish_remark")
  var punishRemark: String? = null,
) : Serializable {
  companion object {
    @Suppress("unused")
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Fixed at 1; changing it makes instances serialized earlier unreadable.
     */
    private const val serialVersionUID: Long = 1
  }
}
