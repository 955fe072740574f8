/*
 * Wraps an ItemGoodsFeedCell as a feed list entry. Its layout id serves as the view type,
 * createHolder builds a GoodsFeedViewHolder2 for the given view, and both diff checks defer to the
 * inherited defaults. Each method with a body first passes its arguments, this item, the shared
 * changeQuickRedirect and its own id to PatchProxy.proxy, and returns that call's result whenever
 * isSupported is true.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_feed.R
import com.bytedance.ep.m_feed.base.FeedCellItem
import com.bytedance.ep.m_feed.model.BaseFeedCell
import com.bytedance.ep.m_feed.model.ItemGoodsFeedCell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class GoodsFeedItem3(val feedCell: ItemGoodsFeedCell) : FeedCellItem {

    override fun getViewType(): Int = R.layout.item_cell_goods_feed2

    override fun getCell(): BaseFeedCell = feedCell

    override fun createHolder(
        view: View
    ): BaseItemViewHolder<out DiffableItem> {
        val result = PatchProxy.proxy(
            arrayOf(view),
            this,
            changeQuickRedirect,
            false,
            11689
        )
        if (result.isSupported) {
            // The returned value is cast unchecked, so its type decides whether this line
            // succeeds.
            return result.result as BaseItemViewHolder<out DiffableItem>
        }

        return GoodsFeedViewHolder2(view)
    }

    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            11690
        )
        if (result.isSupported) {
            return result.result as Boolean
        }

        // No goods-specific field is compared here; identity comes from the inherited DiffableItem
        // logic.
        return super.isSameItem(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            11691
        )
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
