/*
 * Holds the request for one page of replies to a comment; Gson writes each property under the
 * snake_case key named in its annotation.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetReplyListByCommentIDRequest(
  @SerializedName("comment_id")
  var commentId: Long? = null,

  @SerializedName("cursor")
  var cursor: Int? = null,

  @SerializedName("count")
  var count: Int? = null

) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Serialized objects stay readable only while this value stays 1.
     */
    private const val serialVersionUID: Long = 1
  }
}
