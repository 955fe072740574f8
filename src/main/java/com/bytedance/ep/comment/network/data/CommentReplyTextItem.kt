/*
 * Immutable value holding reply data, its CommentMoreItem and an initReply flag; equality compares
 * all three.
 */
package com.bytedance.ep.comment.network.data

import com.bytedance.ep.rpc_idl.model.ep.modelcomment.ReplyData

data class CommentReplyTextItem(
  private val commentMoreItem: CommentMoreItem,
  private val data: ReplyData,
  private val initReply: Boolean
)
