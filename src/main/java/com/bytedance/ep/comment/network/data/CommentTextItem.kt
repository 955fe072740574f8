/*
 * Value pairing a Comment with a CommentMoreItem, where only the comment is public.
 */
package com.bytedance.ep.comment.network.data

import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment

data class CommentTextItem(
  private val commentMoreItem: CommentMoreItem,
  val data: Comment
)
