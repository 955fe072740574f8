/*
 * Holds a plain section title as a list row, using the mark-title layout id as its view type and
 * creating a TitleViewHolder to show it.
 */
package com.bytedance.ep.m_video_lesson.videomark.page.viewitem

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources

class TitleItem(val title: String) : DiffableItem {
    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.item_mark_title
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return TitleViewHolder(view)
    }
}
