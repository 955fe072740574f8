/*
 * Wraps one goods feed cell as a list item. It hands back the cell, gives the staggered
 * video-goods layout as its view type, and creates a StaggeredVideoGoodsViewHolder for views of
 * that type. Each override first asks PatchProxy with its own number and returns the proxy's
 * result when it reports isSupported.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.m_feed.base.FeedCellItem
import com.bytedance.ep.m_feed.model.BaseFeedCell
import com.bytedance.ep.m_feed.model.ItemGoodsFeedCell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class StaggeredVideoGoodsItem(
    val feedCell: ItemGoodsFeedCell
) : FeedCellItem {
    override fun getCell(): BaseFeedCell {
        return feedCell
    }

    override fun getViewType(): Int {
        return FeedResIds.LayoutRes.vh_feed_staggered_video_goods
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(view),
            this,
            changeQuickRedirect,
            false,
            11699
        )
        if (result.isSupported)
            return result.result as BaseItemViewHolder<out DiffableItem>
        // Default path: this holder's bind fills the view from the wrapped feedCell.
        return StaggeredVideoGoodsViewHolder(view)
    }

    override fun isSameItem(m: DiffableItem): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(m),
            this,
            changeQuickRedirect,
            false,
            11700
        )
        if (result.isSupported)
            return result.result as Boolean
        // Without a proxy result, item identity falls back to FeedCellItem's default comparison.
        return super.isSameItem(m)
    }

    override fun isContentSame(m: DiffableItem): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(m),
            this,
            changeQuickRedirect,
            false,
            11701
        )
        if (result.isSupported)
            return result.result as Boolean
        // Content comparison likewise falls back to the FeedCellItem default.
        return super.isContentSame(m)
    }

    companion object {
        /**
         * Null unless set elsewhere; createHolder, isSameItem and isContentSame all pass it to
         * their proxy calls.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
