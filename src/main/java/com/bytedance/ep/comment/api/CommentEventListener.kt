/*
 * Callback contract for delivering changes: an updated comment, an updated reply, or the id of a
 * deleted comment.
 */
package com.bytedance.ep.comment.api

import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.ReplyData

interface CommentEventListener {
    fun onCommentUpdated(data: Comment)

    fun onReplyUpdated(data: ReplyData)

    fun onCommentDeleted(commentId: Long)
}
