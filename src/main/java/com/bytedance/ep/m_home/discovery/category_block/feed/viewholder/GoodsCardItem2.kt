/*
 * Adapts an ItemGoodsFeedCell into a goods feed item: both feed-cell accessors return the same
 * cell, the layout resource id serves as the view type, and createHolder builds the
 * ImageGoodsCardViewHolder that renders it.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.common.feed.GoodsFeedItem
import com.bytedance.ep.m_home.common.model.GoodsFeedCell
import com.bytedance.ep.m_home.common.model.HomePageFeedCell
import com.bytedance.ep.m_home.common.model.ItemGoodsFeedCell

class GoodsCardItem2(feedCell: ItemGoodsFeedCell) : GoodsFeedItem(feedCell) {
    /**
     * Kept with its concrete type so the holder can read item, goods and targetSchema without
     * casting.
     */
    val cell: ItemGoodsFeedCell = feedCell

    override fun getViewType(): Int {
        return R.layout.vh_image_goods_card_layout
    }

    override fun getFeedCell(): HomePageFeedCell {
        return cell
    }

    override val goodsFeedCell: GoodsFeedCell
        get() = cell

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return ImageGoodsCardViewHolder(view)
    }

}
