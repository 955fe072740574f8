/*
 * Wraps a GoodsListFeedCell as a feed item that uses the goods list layout and creates a
 * GoodsListViewHolder for it. That holder reads feedCell to build its horizontal row of goods.
 * Each override first offers its arguments to PatchProxy.proxy with changeQuickRedirect and
 * returns the cast result when it reports isSupported. Otherwise diffing uses the FeedCellItem
 * defaults.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.m_feed.base.FeedCellItem
import com.bytedance.ep.m_feed.model.BaseFeedCell
import com.bytedance.ep.m_feed.model.GoodsListFeedCell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class GoodsListItem(val feedCell: GoodsListFeedCell) : FeedCellItem {

    override fun getViewType() = FeedResIds.LayoutRes.goodsListLayout

    override fun getCell(): BaseFeedCell? {
        return feedCell
    }

    /**
     * The view must contain the goodsRecyclerView and pullLeftLayout ids, because
     * GoodsListViewHolder looks both up during bind.
     */
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val result = PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 11662)
        if (result.isSupported) {
            return result.result as BaseItemViewHolder<out DiffableItem>
        }
        return GoodsListViewHolder(view)
    }

    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 11663)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isSameItem(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 11664)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(other)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
