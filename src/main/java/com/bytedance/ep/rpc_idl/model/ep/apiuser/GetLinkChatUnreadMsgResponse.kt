/*
 * Reply carrying the unread message count from the count key, held as a Long and left at 0 when
 * the key is missing.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetLinkChatUnreadMsgResponse(
  @SerializedName("count")
  var count: Long = 0,
) : Serializable {
  companion object {
    @Suppress("unused")
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val serialVersionUID: Long = 1
  }
}
