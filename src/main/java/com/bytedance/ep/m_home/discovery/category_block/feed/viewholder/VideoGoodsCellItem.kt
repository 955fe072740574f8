/*
 * Wraps an ItemGoodsFeedCell as a feed list item whose view type selects the video goods card,
 * which is bound by a StaggeredVideoGoodsViewHolder. The same wrapped cell is returned both as the
 * home page feed cell and as the goods feed cell.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.common.feed.GoodsFeedItem
import com.bytedance.ep.m_home.common.model.GoodsFeedCell
import com.bytedance.ep.m_home.common.model.HomePageFeedCell
import com.bytedance.ep.m_home.common.model.ItemGoodsFeedCell

class VideoGoodsCellItem(val itemGoodsFeedCell: ItemGoodsFeedCell) : GoodsFeedItem(itemGoodsFeedCell) {

    override fun getViewType(): Int = HomeResource.HomeCellViewTypes.videoGoodsCard

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> = StaggeredVideoGoodsViewHolder(view)

    override fun getFeedCell(): HomePageFeedCell = itemGoodsFeedCell

    override val goodsFeedCell: GoodsFeedCell get() = itemGoodsFeedCell
}
