/*
 * List entry for the more-replies row, wrapping the CommentMoreItem whose index and selected flag
 * ReplyMoreViewHolder reads and changes. Its view type is the reply-more layout id.
 */
package com.bytedance.ep.comment.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.comment.CommentResources
import com.bytedance.ep.comment.network.data.CommentMoreItem

class ReplyMoreItem(
    val loadMoreItem: CommentMoreItem
): DiffableItem {
    override fun getViewType(): Int {
        return CommentResources.CommentLayouts.replyMore
    }

    override fun createHolder(inflatedView: View): BaseItemViewHolder<out DiffableItem> {
        return ReplyMoreViewHolder(inflatedView)
    }
}
