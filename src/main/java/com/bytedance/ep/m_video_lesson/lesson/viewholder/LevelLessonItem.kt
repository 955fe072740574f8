/*
 * A list item carrying one CourseInfo; it picks the level_lesson_list_state_item layout as its
 * view type and hands the inflated view to LevelLessonViewHolder, which reads the course's lesson
 * counts when bound.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import androidx.annotation.LayoutRes
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo

class LevelLessonItem(val course: CourseInfo) : DiffableItem {

    @LayoutRes
    override fun getViewType(): Int = R.layout.level_lesson_list_state_item

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return LevelLessonViewHolder(view)
    }
}
