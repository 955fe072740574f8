/*
 * Wraps one BannerFeedCell as a feed list item. It returns that cell, uses the banner cell layout
 * resource id as its view type, and builds a BannerViewHolder for each item view it is given.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.m_feed.base.FeedCellItem
import com.bytedance.ep.m_feed.model.BannerFeedCell
import com.bytedance.ep.m_feed.model.BaseFeedCell

class BannerCellItem(val feedCell: BannerFeedCell) : FeedCellItem {

    override fun getCell(): BaseFeedCell? {
        return feedCell
    }

    override fun createHolder(itemView: View): BaseItemViewHolder<out DiffableItem> {
        return BannerViewHolder(itemView)
    }

    override fun getViewType(): Int {
        return FeedResIds.LayoutRes.bannerCell
    }
}
