/*
 * Wraps a GoodsFeedCell as a feed item whose view type is the vh_selection_image_layout id and
 * whose holders are SelectionGoodsViewHolder instances.
 */
package com.bytedance.ep.m_home.selection.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.common.feed.GoodsFeedItem
import com.bytedance.ep.m_home.common.model.GoodsFeedCell
import com.bytedance.ep.m_home.common.model.HomePageFeedCell

class SelectionGoodsCell(
    override val goodsFeedCell: GoodsFeedCell
) : GoodsFeedItem(goodsFeedCell) {
    override fun getFeedCell(): HomePageFeedCell {
        // Throws ClassCastException if goodsFeedCell is not also a HomePageFeedCell.
        return goodsFeedCell as HomePageFeedCell
    }

    override fun getViewType(): Int {
        // The layout resource id doubles as the view type.
        return R.layout.vh_selection_image_layout
    }

    override fun createHolder(view: View): BaseItemViewHolder<*> {
        return createGoodsViewHolder(view)
    }

    fun createGoodsViewHolder(view: View): SelectionGoodsViewHolder = SelectionGoodsViewHolder(view)
}
