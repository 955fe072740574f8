/*
 * Request with just one optional placeholder string, null by default.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

data class GetLinkChatUnreadMsgRequest(
  val commonPlaceHolder: String? = null
)
