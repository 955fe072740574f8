package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources

/**
 * Empty row of the lesson lists, shown by [PlaceholderViewHolder] on the placeholder layout.
 */
class PlaceholderItem : DiffableItem {

    override fun getViewType(): Int = VideoLessonResources.LayoutRes.placeholderItem

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> = PlaceholderViewHolder(view)
}
