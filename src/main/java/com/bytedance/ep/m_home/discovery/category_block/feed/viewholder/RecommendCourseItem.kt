/*
 * Wraps an ItemGoodsFeedCell as a feed item that uses the recommend-course card layout and builds
 * a RecommendCourseViewHolder for it. Both cell getters return that same cell.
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
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class RecommendCourseItem(val feedCell: ItemGoodsFeedCell) :
    GoodsFeedItem(feedCell) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The layout resource id also serves as the view type, so all items that share this layout
     * share one type.
     */
    override val viewType: Int
        get() = R.layout.home_vh_recommend_courese_card_layout

    override fun createHolder(itemView: View): BaseItemViewHolder<out DiffableItem> {
        // If the proxy reports the call as supported, its result is returned in place of the
        // holder built below.
        val result = PatchProxy.proxy(arrayOf<Any>(itemView), this, changeQuickRedirect, false, 12589)
        if (result.isSupported) {
            return result.result as BaseItemViewHolder<out DiffableItem>
        }
        return RecommendCourseViewHolder(itemView)
    }

    override fun getHomePageFeedCell(): HomePageFeedCell {
        return feedCell
    }

    override fun getGoodsFeedCell(): GoodsFeedCell {
        return feedCell
    }
}
