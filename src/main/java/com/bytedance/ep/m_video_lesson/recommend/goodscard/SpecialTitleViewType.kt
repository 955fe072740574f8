/*
 * A list row with no data of its own. It uses the special-title view-type layout and binds through
 * SpecialTitleViewHolder.
 */
package com.bytedance.ep.m_video_lesson.recommend.goodscard

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources

class SpecialTitleViewType : DiffableItem {
    override fun getViewType() = VideoLessonResources.LayoutRes.specialTitleViewTypeLayout

    /**
     * As in SpecialTitleSection, the identity and content checks each call the other's interface
     * default.
     */
    override fun isSameItem(other: DiffableItem) = super.isContentSame(other)

    override fun isContentSame(other: DiffableItem) = super.isSameItem(other)

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return SpecialTitleViewHolder(view)
    }
}
