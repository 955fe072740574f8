/*
 * Declares a list item that is drawn with the placeholder layout and creates a
 * PlaceholderViewHolder for it. Both diff checks hand off to the default behaviour of
 * DiffableItem.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources

class CourseHeaderDelegate : DiffableItem {

    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.placeholderItem
    }

    override fun isSameItem(m: DiffableItem): Boolean {
        return super.isSameItem(m)
    }

    override fun isContentSame(m: DiffableItem): Boolean {
        return super.isContentSame(m)
    }

    /**
     * Creates the holder for the view type returned by getViewType.
     */
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return PlaceholderViewHolder(view)
    }
}
