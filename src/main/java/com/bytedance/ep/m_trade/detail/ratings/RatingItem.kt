/*
 * Wraps one RatingBean as a list entry shown with the item_rating layout and bound by a
 * RatingViewHolder; its identity and content checks defer to the DiffableItem defaults.
 */
package com.bytedance.ep.m_trade.detail.ratings

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.R

/**
 * 评价列表Item
 */
class RatingItem(val bean: RatingBean) : DiffableItem {

    override fun isSameItem(other: DiffableItem): Boolean = super.isContentSame(other)

    override fun isContentSame(other: DiffableItem): Boolean = super.isSameItem(other)

    override fun getViewType(): Int = R.layout.item_rating

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> = RatingViewHolder(view)
}
