/*
 * Wraps a CourseInfo as a list row that inflates modules_study_course_item and is bound by a
 * CourseViewHolder. It also carries a highlight flag and a mutable, nullable index.
 */
package com.bytedance.ep.m_study.tab.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R
import com.bytedance.ep.rpc_idl.assist.isSameCourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo

class CourseItem(val courseInfo: CourseInfo, private val highlighted: Boolean, var index: Int?) : DiffableItem {
    override fun getViewType(): Int {
        return R.layout.modules_study_course_item
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return CourseViewHolder(view)
    }

    /**
     * Two rows match when the other item is a CourseItem and isSameCourseInfo accepts its
     * courseInfo; for any other item type, null is passed to isSameCourseInfo instead.
     */
    override fun isSameItem(newItem: DiffableItem): Boolean {
        return courseInfo.isSameCourseInfo((newItem as? CourseItem)?.courseInfo)
    }

}
