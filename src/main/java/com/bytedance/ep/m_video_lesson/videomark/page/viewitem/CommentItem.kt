/*
 * Wraps a possibly null comment as a list row; the comment-mark layout id doubles as its view
 * type, and each row gets a CommentViewHolder.
 */
package com.bytedance.ep.m_video_lesson.videomark.page.viewitem

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment

class CommentItem(
    val comment: Comment?
) : DiffableItem {
    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.item_comment_mark
    }

    override fun createHolder(view: View): CommentViewHolder {
        return CommentViewHolder(view)
    }
}
