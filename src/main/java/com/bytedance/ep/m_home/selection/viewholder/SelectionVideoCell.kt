/*
 * Wraps a GoodsFeedCell as a feed item whose view type is the vh_selection_video_layout id and
 * whose holders are SelectionVideoViewHolder instances. It also carries a span index that callers
 * set and read.
 */
package com.bytedance.ep.m_home.selection.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.common.feed.GoodsFeedItem
import com.bytedance.ep.m_home.common.model.GoodsFeedCell
import com.bytedance.ep.m_home.common.model.HomePageFeedCell

class SelectionVideoCell(
    override val goodsFeedCell: GoodsFeedCell
) : GoodsFeedItem(goodsFeedCell) {

    /**
     * Starts at 0 and changes only through setSpanIndex.
     */
    private var spanIndex: Int = 0

    fun getSpanIndex(): Int {
        return spanIndex
    }

    fun setSpanIndex(index: Int) {
        this.spanIndex = index
    }

    override fun getFeedCell(): HomePageFeedCell {
        // Throws ClassCastException if goodsFeedCell is not also a HomePageFeedCell.
        return goodsFeedCell as HomePageFeedCell
    }

    override fun getViewType(): Int {
        return R.layout.vh_selection_video_layout
    }

    override fun createHolder(view: View): BaseItemViewHolder<*> {
        return createVideoLayer(view)
    }

    fun createVideoLayer(view: View) = SelectionVideoViewHolder(view)
}
