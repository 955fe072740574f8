/*
 * Recycler list entry for a top-level comment, carrying the Comment and a CommentMoreItem. Its
 * view type is the comment layout id, and createHolder wraps the inflated view in a
 * CommentItemViewHolder that binds it.
 */
package com.bytedance.ep.comment.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.comment.CommentResources
import com.bytedance.ep.comment.network.data.CommentMoreItem
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.Comment

class CommentItem(
    val loadMoreItem: CommentMoreItem,
    val comment: Comment
): DiffableItem {

    override fun getViewType(): Int {
        return CommentResources.CommentLayouts.commentItem
    }

    override fun createHolder(inflatedView: View): BaseItemViewHolder<out DiffableItem> {
        return CommentItemViewHolder(inflatedView)
    }
}
