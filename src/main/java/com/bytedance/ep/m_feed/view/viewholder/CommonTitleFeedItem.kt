/*
 * Wraps a CommonTitleFeedCell as a feed item that uses the common title layout and creates a
 * TeacherCourseTitleViewHolder for it. Each override first passes its arguments to
 * PatchProxy.proxy with the companion's changeQuickRedirect. When the returned result reports
 * isSupported, that result is cast and returned in place of the body. Otherwise identity and
 * content comparison fall back to the FeedCellItem defaults.
 */
package com.bytedance.ep.m_feed.view.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_feed.FeedResIds
import com.bytedance.ep.m_feed.base.FeedCellItem
import com.bytedance.ep.m_feed.model.BaseFeedCell
import com.bytedance.ep.m_feed.model.CommonTitleFeedCell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CommonTitleFeedItem(val feedCell: CommonTitleFeedCell) : FeedCellItem {

    override fun getViewType() = FeedResIds.LayoutRes.commonTitleLayout

    override fun getCell(): BaseFeedCell? {
        return feedCell
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val result = PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 11642)
        if (result.isSupported) {
            return result.result as BaseItemViewHolder<out DiffableItem>
        }
        return TeacherCourseTitleViewHolder(view)
    }

    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 11643)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isSameItem(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 11644)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(other)
    }

    companion object {
        /**
         * Passed to PatchProxy on every call by every instance, so one assignment affects all
         * items of this class at once.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
