/*
 * Wraps one recently studied lesson, with its optional course, as a list row that is diffed by
 * lesson and drawn by LatestStudyViewHolder with the latest-study layout.
 */
package com.bytedance.ep.m_study.tab.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo

class LatestStudyItem(
    var lessonInfo: LessonInfo, val courseInfo: CourseInfo? = null,
) : DiffableItem {
    override fun getViewType(): Int = R.layout.modules_study_latest_study_item

    override fun isSameItem(newItem: DiffableItem): Boolean {
        // Rows match only when the other item is also a LatestStudyItem with an equal lessonInfo;
        // any other item type gives false.
        return lessonInfo == (newItem as? LatestStudyItem)?.lessonInfo
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return LatestStudyViewHolder(view)
    }
}
