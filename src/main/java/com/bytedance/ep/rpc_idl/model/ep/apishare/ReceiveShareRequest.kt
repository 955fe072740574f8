/*
 * Carries the receive-share request that Gson maps to snake_case keys; all three fields are
 * nullable and start as null, so any left unset stay null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apishare

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ReceiveShareRequest(
  @SerializedName("share_id")
  var shareId: Long? = null,
  @SerializedName("mobile")
  var mobile: String? = null,
  @SerializedName("code")
  var code: String? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    
    private const val serialVersionUID: Long = 1L
  }
}
