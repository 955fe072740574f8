/*
 * Wraps one comment record as a list entry. Its view type selects the comment row layout, and its
 * holder is a CommentViewHolder built on that view.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_works.WorksViewTypes
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksCommentInfo

class CommentItem(val commentInfo: WorksCommentInfo) : DiffableItem {
    override fun getViewType(): Int = WorksViewTypes.ViewTypeIds.commentItem

    override fun createHolder(view: View): CommentViewHolder {
        return CommentViewHolder(view)
    }
}
