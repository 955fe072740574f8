/*
 * A list item whose view type is the m_video_lesson_id_course_item layout and whose holder is a
 * LevelCourseViewHolder built from the inflated view; it keeps the given course id privately.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import androidx.annotation.LayoutRes
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.R

class CourseIdItem(private val courseId: Long) : DiffableItem {

    @LayoutRes
    override fun getViewType(): Int = R.layout.m_video_lesson_id_course_item

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return LevelCourseViewHolder(view)
    }
}
