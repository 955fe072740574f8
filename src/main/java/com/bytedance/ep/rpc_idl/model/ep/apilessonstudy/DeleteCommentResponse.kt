/*
 * Result of a comment deletion, holding one nullable placeholder; not Serializable, unlike the
 * requests.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class DeleteCommentResponse(
    val commonPlaceHolder: String? = null,
) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
