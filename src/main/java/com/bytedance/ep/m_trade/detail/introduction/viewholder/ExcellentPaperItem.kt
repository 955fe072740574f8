/*
 * Wraps a course-type ExcellentPaperItem as a list entry whose id is the caller's idStr, returned
 * unchanged, and which inflates item_excellent_paper and is shown by an ExcellentPaperViewHolder.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.TradeResources

class ExcellentPaperItem(val item: com.bytedance.ep.m_trade.detail.introduction.courseType.ExcellentPaperItem, private val idStr: String) : ListItemDetails {
    override val id: String
        get() = idStr

    override fun getViewType(): Int {
        return TradeResources.LayoutIds.item_excellent_paper
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return ExcellentPaperViewHolder(view)
    }
}
