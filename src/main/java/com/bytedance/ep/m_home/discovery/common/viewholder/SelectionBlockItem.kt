/*
 * Wraps a SelectionBlockFeedCell as a goods feed item with the selection-block view type and a
 * SelectionBlockHolder. The one cell backs getSelectionBlockFeedCell, getFeedCell and
 * goodsFeedCell, the last two through casts. The item also keeps selectedIndex as mutable state
 * for holders to read or write.
 */
package com.bytedance.ep.m_home.discovery.common.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.common.feed.GoodsFeedItem
import com.bytedance.ep.m_home.common.model.GoodsFeedCell
import com.bytedance.ep.m_home.common.model.HomePageFeedCell
import com.bytedance.ep.m_home.discovery.common.model.SelectionBlockFeedCell
import com.bytedance.hotfix.PatchProxy

class SelectionBlockItem(
    private val feedCell: SelectionBlockFeedCell
) : GoodsFeedItem(feedCell) {

    companion object {
        @JvmStatic
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }

    fun getSelectionBlockFeedCell() : SelectionBlockFeedCell {
        return feedCell
    }

    override fun getViewType(): Int = HomeResource.HomeCellViewTypes.selectionBlock

    override fun getFeedCell(): HomePageFeedCell {
        // The cast throws ClassCastException at runtime if the cell is not a HomePageFeedCell, and
        // goodsFeedCell below depends on its cast in the same way.
        return getSelectionBlockFeedCell() as HomePageFeedCell
    }

    override val goodsFeedCell: GoodsFeedCell
        get() = getSelectionBlockFeedCell() as GoodsFeedCell

    /**
     * Starts at 0 for each new item and is not stored in the cell, so a rebuilt item begins again
     * at 0.
     */
    var selectedIndex: Int = 0

    override fun createHolder(itemView: View): BaseItemViewHolder<out DiffableItem> {
        return PatchProxy.proxy(arrayOf(itemView), this, changeQuickRedirect, false, 12736).let {
            if (it.isSupported) {
                it.result
            } else SelectionBlockHolder(itemView)
        } as BaseItemViewHolder<out DiffableItem>
    }

}
