/*
 * Holds one page of replies to a comment, decoded by Gson from snake_case keys.
 */
package com.bytedance.ep.rpc_idl.model.ep.apilessonstudy

import com.bytedance.ep.rpc_idl.model.ep.modelcomment.ReplyData
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GetReplyListByCommentIDRespone(
  @SerializedName("reply_data_list")
  var replyDataList: List<ReplyData>? = null,

  @SerializedName("has_more")
  var hasMore: Boolean = false,

  @SerializedName("total_count")
  var totalCount: Long = 0,

  @SerializedName("next_cursor")
  var nextCursor: Long = 0

) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val serialVersionUID: Long = 1
  }
}
