/*
 * Binds a top-level comment into its row (avatar, text, author name, time label and a delete
 * button) and routes taps to a CommentActionListener. Both the user provider and the listener are
 * looked up from the holder's dependency container on every bind; if either is absent, the
 * matching feature does nothing. Tapping the row asks to reply to the host comment, and tapping
 * delete sends the item with the holder's adapter position.
 */
package com.bytedance.ep.comment.item

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.comment.CommentResources
import com.bytedance.ep.comment.api.CommentUserProvider
import com.bytedance.ep.comment.listener.CommentActionListener
import com.bytedance.ep.comment.network.data.AddReplyData
import com.bytedance.ep.comment.network.data.DeleteCommentData
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.QuestionReplyStatus
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.utils.DateTimeUtils
import com.facebook.drawee.view.SimpleDraweeView

class CommentItemViewHolder(override val containerView: View) : BaseItemViewHolder<CommentItem>(containerView) {
    companion object {

        /**
         * Passes the whole CommentItem, not just the Comment, as the HOST_COMMENT reply target.
         */
        private fun onReplyClick(listener: CommentActionListener?, item: CommentItem, v: View) {
            listener?.onAddReply(
                AddReplyData(
                    AddReplyData.ActionType.HOST_COMMENT,
                    item
                )
            )
        }

        private fun onDeleteClick(
            holder: CommentItemViewHolder,
            item: CommentItem,
            listener: CommentActionListener?,
            v: View) {
            // adapterPosition is read at click time, not bind time, so it follows moves since
            // binding; a detached holder yields RecyclerView.NO_POSITION (-1).
            val deleteCommentData = DeleteCommentData(
                DeleteCommentData.ActionType.HOST_COMMENT,
                holder.adapterPosition,
                item
            )

            listener?.onDeleteComment(
                deleteCommentData
            )
        }
    }

    override fun bind(item: CommentItem) {
        val userProvider = dependency?.get(CommentUserProvider::class.java)
        val listener = dependency?.get(CommentActionListener::class.java)

        val comment = item.comment
        containerView.findViewById<SimpleDraweeView>(CommentResources.CommentIds.avatar).setImageURI(comment.userProfile)
        containerView.findViewById<TextView>(CommentResources.CommentIds.commentContent).text = comment.content
        val currentUserId = userProvider?.getCurrentUserId()
        // With no user provider, currentUserId is null, and null equals a null comment userId, so
        // a comment lacking a userId then counts as the viewer's own.
        val isMe = currentUserId == comment.userId?.toLong()
        // Own comments show a fixed self label in the highlight color instead of the author's name
        // in the normal color.
        containerView.findViewById<TextView>(CommentResources.CommentIds.userName).text = if (isMe) "我" else comment.userName
        containerView.findViewById<TextView>(CommentResources.CommentIds.userName).setTextColor(ResourceUtils.getColor(if (isMe) CommentResources.CommentColors.highlightText else CommentResources.CommentColors.normalText))
        // offsetTime is multiplied by 1000 and converted to Int before formatting, so for example
        // 90 is passed as 90000.
        containerView.findViewById<AppCompatTextView>(CommentResources.CommentIds.commentTime).text =
            DateTimeUtils.formatDuration((comment.offsetTime * 1000).toInt())

        // Only the author may delete a comment, and only while it has no reply
        containerView.findViewById<TextView>(CommentResources.CommentIds.deleteComment).visibility =
            if (!isMe || comment.replyType == QuestionReplyStatus.Replied.value) View.GONE else View.VISIBLE
        // Both click listeners are reset on every bind so that, after recycling, they capture this
        // bind's item and listener.
        containerView.findViewById<TextView>(CommentResources.CommentIds.deleteComment).setOnClickListener { v -> onDeleteClick(this@CommentItemViewHolder, item, listener, v) }
        containerView.setOnClickListener { v -> onReplyClick(listener, item, v) }
    }
}
