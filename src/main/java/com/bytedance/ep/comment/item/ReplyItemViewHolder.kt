/*
 * Binds one reply row (avatar, name, content, a role tag and a delete button) and sends reply and
 * delete taps to the CommentActionListener from the holder's dependency container. Unlike the
 * comment row, the delete button here depends only on authorship, not on reply status. A row tap
 * requests a reply of type REPLY carrying the ReplyItem, and a delete tap carries the adapter
 * position read at click time.
 */
package com.bytedance.ep.comment.item

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.comment.CommentResources
import com.bytedance.ep.comment.api.CommentUserProvider
import com.bytedance.ep.comment.listener.CommentActionListener
import com.bytedance.ep.comment.network.data.AddReplyData
import com.bytedance.ep.comment.network.data.DeleteCommentData
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.UserIdentity
import com.facebook.drawee.view.SimpleDraweeView

class ReplyItemViewHolder(override val containerView: View) : BaseItemViewHolder<ReplyItem>(containerView) {

    companion object {
        private fun onReplyClick(listener: CommentActionListener?, item: ReplyItem, v: View) {
            listener?.onAddReply(
                AddReplyData(
                    AddReplyData.ActionType.REPLY,
                    item
                )
            )
        }

        private fun onDeleteClick(
            listener: CommentActionListener?,
            holder: ReplyItemViewHolder,
            item: ReplyItem,
            v: View
        ) {
            listener?.onDeleteComment(
                DeleteCommentData(
                    DeleteCommentData.ActionType.REPLY,
                    holder.adapterPosition,
                    item
                )
            )
        }
    }

    override fun bind(item: ReplyItem) {
        // Runs the base bind first, which the comment row's bind does not do.
        super.bind(item)
        val commentUserProvider = dependency?.get(CommentUserProvider::class.java)
        val actionListener = dependency?.get(CommentActionListener::class.java)

        val data = item.reply
        // Same null rule as comments: with no user provider, a reply lacking a userId counts as
        // the viewer's own.
        val isMe =
            commentUserProvider?.getCurrentUserId() == data.userId?.toLong()
        containerView.findViewById<TextView>(CommentResources.CommentIds.deleteComment).visibility = if (isMe) View.VISIBLE else View.GONE
        containerView.findViewById<SimpleDraweeView>(CommentResources.CommentIds.avatar).setImageURI(data.userProfile)

        containerView.findViewById<TextView>(CommentResources.CommentIds.userName).text = data.userName
        containerView.findViewById<TextView>(CommentResources.CommentIds.replyContent).text = data.content
        containerView.setOnClickListener { v -> onReplyClick(actionListener, item, v) }

        // The tag is shown only for teachers and assistants
        containerView.findViewById<TextView>(CommentResources.CommentIds.userTag).visibility =
            if (data.userIdentity == UserIdentity.Teacher.value || data.userIdentity == UserIdentity.Assistant.value) View.VISIBLE else View.GONE
        // Teacher maps to one label and Assistant to another; any other identity gets an empty
        // string, matching the tag hidden above.
        containerView.findViewById<TextView>(CommentResources.CommentIds.userTag).text =
            if (data.userIdentity == UserIdentity.Teacher.value)
                "老师"
            else if (data.userIdentity == UserIdentity.Assistant.value)
                "助教" else ""
        // Set on each bind so the click captures this bind's item.
        containerView.findViewById<TextView>(CommentResources.CommentIds.deleteComment).setOnClickListener { v -> onDeleteClick(actionListener, this@ReplyItemViewHolder, item, v) }
    }
}
