/*
 * Wraps a banner cell as a feed item: it hands the cell back as its feed cell, uses the banner
 * holder layout as its view type, and builds a BannerViewHolder for that view.
 */
package com.bytedance.ep.m_home.discovery.common.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.common.feed.FeedItem
import com.bytedance.ep.m_home.common.model.HomePageFeedCell
import com.bytedance.ep.m_home.discovery.category_block.feed.model.BannerFeedCell

class BannerItem(val bannerCell: BannerFeedCell) : FeedItem {
    override fun getFeedCell(): HomePageFeedCell = bannerCell

    /**
     * The layout resource id also serves as the view type.
     */
    override fun getViewType() = R.layout.home_vh_banner

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return BannerViewHolder(view)
    }
}
