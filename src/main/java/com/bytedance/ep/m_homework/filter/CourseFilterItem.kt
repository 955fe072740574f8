/*
 * Gives one CourseFilterOption its list row: it names the course-filter layout as the view type
 * and builds a CourseFilterViewHolder for that view.
 */
package com.bytedance.ep.m_homework.filter

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.rpc_idl.model.ep.apistudentpaper.CourseFilterOption

class CourseFilterItem(val filterCourse: CourseFilterOption) : DiffableItem {
    override fun getViewType(): Int = HomeworkResources.LayoutRes.item_course_filter

    override fun createHolder(view: View): CourseFilterViewHolder {
        return CourseFilterViewHolder(view)
    }
}
