/*
 * Wraps an ItemGoodsFeedCell as a feed list item: the goods-feed layout id is its view type, the
 * wrapped cell is returned as its model, and each view built for it gets a GoodsFeedViewHolder.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_feed.FeedResIds.LayoutRes as FeedLayouts
import com.bytedance.ep.m_feed.base.FeedCellItem
import com.bytedance.ep.m_feed.model.BaseFeedCell
import com.bytedance.ep.m_feed.model.ItemGoodsFeedCell

class GoodsFeedItem2(
        val feedCell: ItemGoodsFeedCell
) : FeedCellItem {

    override fun getViewType(): Int {
        return FeedLayouts.goodsFeedItem
    }

    override fun getCell(): BaseFeedCell = feedCell

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return GoodsFeedViewHolder(view)
    }
}
