/*
 * Recycler list entry for one reply, holding the ReplyData, its CommentMoreItem and a highlighted
 * flag that defaults to true. Its view type is the reply layout id, and createHolder builds a
 * ReplyItemViewHolder.
 */
package com.bytedance.ep.comment.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.comment.CommentResources
import com.bytedance.ep.comment.network.data.CommentMoreItem
import com.bytedance.ep.rpc_idl.model.ep.modelcomment.ReplyData

class ReplyItem(
    val loadMoreItem: CommentMoreItem,
    val reply: ReplyData,
    val highlighted: Boolean = true
) : DiffableItem {
    override fun getViewType(): Int {
        return CommentResources.CommentLayouts.replyItem
    }

    override fun createHolder(inflatedView: View): BaseItemViewHolder<out DiffableItem> {
        return ReplyItemViewHolder(inflatedView)
    }
}
