/*
 * Receives the reply, expand/collapse and delete taps raised by the comment, reply and
 * more-replies view holders.
 */
package com.bytedance.ep.comment.listener

import com.bytedance.ep.comment.network.data.AddReplyData
import com.bytedance.ep.comment.network.data.DeleteCommentData
import com.bytedance.ep.comment.network.data.ReplyMoreData

interface CommentActionListener {
    fun onAddReply(data: AddReplyData)

    fun onReplyMore(data: ReplyMoreData)

    fun onDeleteComment(data: DeleteCommentData)
}
