/*
 * Wraps a GoodsFeedCell as a feed list item that reports the teacher-goods view type and builds a
 * TeacherGoodsViewHolder to show it. The one cell passed in backs both goodsFeedCell and
 * getFeedCell, so both accessors return the same object.
 */
package com.bytedance.ep.m_home.discovery.common.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.common.feed.GoodsFeedItem
import com.bytedance.ep.m_home.common.model.GoodsFeedCell
import com.bytedance.ep.m_home.common.model.HomePageFeedCell
import com.bytedance.hotfix.PatchProxy

class GoodsCellItem(
    private val feedCell: GoodsFeedCell
) : GoodsFeedItem(feedCell) {
    
    companion object {
        @JvmStatic
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }

    override val goodsFeedCell: GoodsFeedCell
        get() = feedCell

    override fun getViewType(): Int = HomeResource.HomeCellViewTypes.teacherGoods

    override fun getFeedCell(): HomePageFeedCell {
        return goodsFeedCell
    }

    /**
     * PatchProxy is asked first, and when it reports a supported result, that value is returned
     * instead of a new TeacherGoodsViewHolder.
     */
    override fun createHolder(itemView: View): BaseItemViewHolder<out DiffableItem> {
        return PatchProxy.proxy(arrayOf(itemView), this, changeQuickRedirect, false, 12735).let {
            if (it.isSupported) {
                it.result
            } else TeacherGoodsViewHolder(itemView)
        } as BaseItemViewHolder<out DiffableItem>
    }
}
