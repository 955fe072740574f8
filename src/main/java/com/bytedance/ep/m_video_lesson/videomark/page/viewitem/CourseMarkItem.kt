/*
 * Wraps one course entry and its keypoint count as a list row, using the course-mark layout id as
 * its view type and creating a CourseMarkViewHolder for it.
 */
package com.bytedance.ep.m_video_lesson.videomark.page.viewitem

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.rpc_idl.model.ep.apilessonstudy.GetKeypointCourseListEntry

class CourseMarkItem(
    val courseMarkInfo: GetKeypointCourseListEntry
) : DiffableItem {
    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.item_course_mark
    }

    override fun createHolder(view: View): BaseItemViewHolder<CourseMarkItem> {
        return CourseMarkViewHolder(view)
    }
}
