/*
 * Carries the id of the comment to delete, which Gson reads and writes under the comment_id key.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeleteCommentRequest(
    @JvmField
    @SerializedName("comment_id")
    var commentId: Long? = null,
) : Serializable {
  companion object {
    /**
     * Fixed serial version for Java serialization.
     */
    private const val serialVersionUID = 1L

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
