/*
 * Wraps a goods feed cell as a feed item whose single flag picks one of two card view types. The
 * holder reads the same flag again in bind to set the card width and choose the layout binding.
 * Both view types get the same GoodsCardViewHolder.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.common.feed.GoodsFeedItem
import com.bytedance.ep.m_home.common.model.GoodsFeedCell
import com.bytedance.ep.m_home.common.model.HomePageFeedCell

class GoodsCardItem(
    feedCell: GoodsFeedCell,
    val single: Boolean,
) : GoodsFeedItem(feedCell) {

    override val goodsFeedCell: GoodsFeedCell = feedCell

    override fun getViewType(): Int =
        if (!single) {
            HomeResource.HomeCellViewTypes.newCourseCard
        } else {
            HomeResource.HomeCellViewTypes.newCourseCardSingle
        }

    override fun getFeedCell(): HomePageFeedCell = goodsFeedCell

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return GoodsCardViewHolder(view)
    }
}
