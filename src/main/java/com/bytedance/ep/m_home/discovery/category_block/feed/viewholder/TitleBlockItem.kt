/*
 * Feed item for a title row. It wraps a CommonTitleFeedCell, returns it as the feed cell, and
 * creates a TitleBlockViewHolder for the common title layout. The background defaults to the home
 * title background and the top-margin flag defaults to off; TitleBlockViewHolder.bind reads both.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.common.feed.FeedItem
import com.bytedance.ep.m_home.common.model.HomePageFeedCell
import com.bytedance.ep.m_home.discovery.category_block.feed.model.CommonTitleFeedCell

class TitleBlockItem(
    val titleCell: CommonTitleFeedCell,
    val backgroundRes: Int = HomeResource.HomeDisplayConfig.home_title_block_background,
    val needsTopMargin: Boolean = false
) : FeedItem {
    override fun getFeedCell(): HomePageFeedCell = titleCell

    override fun getViewType(): Int {
        return HomeResource.HomeCellViewTypes.home_vh_common_title_layout
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return TitleBlockViewHolder(view)
    }
}
