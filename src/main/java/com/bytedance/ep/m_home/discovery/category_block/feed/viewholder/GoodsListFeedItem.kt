/*
 * Wraps a goods list feed cell as a feed item with the one view type newCourseList. It hands the
 * same cell back as its HomePageFeedCell and creates a NewCourseListViewHolder for each view it is
 * given.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.common.feed.FeedItem
import com.bytedance.ep.m_home.common.model.HomePageFeedCell
import com.bytedance.ep.m_home.discovery.category_block.feed.model.GoodsListFeedCell

class GoodsListFeedItem(feedCell: GoodsListFeedCell) : FeedItem {
    val goodsListCell: GoodsListFeedCell = feedCell

    override fun getViewType(): Int = HomeResource.HomeCellViewTypes.newCourseList

    override fun getFeedCell(): HomePageFeedCell = goodsListCell

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return NewCourseListViewHolder(view)
    }
}
