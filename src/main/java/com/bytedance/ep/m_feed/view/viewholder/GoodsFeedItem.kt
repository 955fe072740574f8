/*
 * Wraps a goods feed cell and a fullWidth flag as a list item that uses the course goods layout
 * and creates CourseGoodsViewHolder, whose bind reads fullWidth to pick the card width.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.m_feed.base.FeedCellItem
import com.bytedance.ep.m_feed.model.BaseFeedCell
import com.bytedance.ep.m_feed.model.GoodsFeedCell

class GoodsFeedItem(val feedCell: GoodsFeedCell, val fullWidth: Boolean) : FeedCellItem {
    override fun getViewType(): Int {
        return FeedResIds.LayoutRes.feedCourseGoodsItem
    }

    override fun getCell(): BaseFeedCell? {
        return feedCell
    }

    /**
     * Each call builds a new holder for the given view.
     */
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return CourseGoodsViewHolder(view)
    }
}
