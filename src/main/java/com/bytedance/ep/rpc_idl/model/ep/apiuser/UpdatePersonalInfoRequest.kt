/*
 * Request body holding three nullable strings, each mapped to its JSON key and null by default.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UpdatePersonalInfoRequest (
  @SerializedName("avatar")
  var avatar: String? = null,
  @SerializedName("nickname")
  var nickname: String? = null,
  @SerializedName("intro")
  var intro: String? = null
): Serializable {
  /**
   * The fixed version id keeps serialized forms tied to this field set.
   */
  companion object { @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null; private const val serialVersionUID = 1L }
}
