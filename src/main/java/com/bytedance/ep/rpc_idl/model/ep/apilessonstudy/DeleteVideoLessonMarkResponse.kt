/*
 * Result of deleting a video lesson mark, carrying only a nullable placeholder and not
 * Serializable.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class DeleteVideoLessonMarkResponse(
    val commonPlaceHolder: String? = null,
) {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
