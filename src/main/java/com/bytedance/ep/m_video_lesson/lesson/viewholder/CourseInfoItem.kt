package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo

/**
 * List item for a course info row; isFirst and isLast mark its position in the list, and it is
 * always drawn by LessonUpdateViewHolder with the course info layout.
 */
class CourseInfoItem(
    val courseInfo: CourseInfo?,
    val isFirst: Boolean,
    val isLast: Boolean,
    val showCacheButton: Boolean,
    val showUpdateProgress: Boolean
) : DiffableItem {

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return LessonUpdateViewHolder(view)
    }

    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.item_course_info
    }
}
