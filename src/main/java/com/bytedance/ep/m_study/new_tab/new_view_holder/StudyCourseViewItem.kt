/*
 * List entry for one course row. It holds the course data, rank, cell extras and purchase flag
 * that StudyCourseViewHolder reads, and maps to the item_study_course layout. Identity and content
 * checks use DiffableItem's defaults.
 */
package com.bytedance.ep.m_study.new_tab.new_view_holder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R
import com.bytedance.ep.rpc_idl.model.ep.apistudentcourse.CellExtra
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo

class StudyCourseViewItem(
    courseInfo: CourseInfo,
    var rankIndex: Int? = null,
    cellExtra: CellExtra? = null,
    recentPurchase: Boolean = true
) : DiffableItem {
    var courseInfo: CourseInfo = courseInfo
        set(value) {
            field = value
        }
    var cellExtra: CellExtra? = cellExtra
        set(value) {
            field = value
        }
    /**
     * Defaults to true, which reports the row's source position as "recent_purchase".
     */
    var recentPurchase: Boolean = recentPurchase

    override fun getViewType(): Int {
        return R.layout.item_study_course
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return StudyCourseViewHolder(view)
    }

    override fun isSameItem(newItem: DiffableItem): Boolean {
        return super<DiffableItem>.isSameItem(newItem)
    }

    override fun isContentSame(newItem: DiffableItem): Boolean {
        return super<DiffableItem>.isContentSame(newItem)
    }
}
