/*
 * List item for one presented course shown as a gift. Its view type is the
 * item_present_course_gift layout id, and the adapter builds a CourseGivingViewHolder for that
 * layout.
 */
package com.bytedance.ep.m_mine.platformgivingdialog

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.rpc_idl.business_model.present.PresentContentWrapper

class PresentCourseGiftItem(val presentContentWrapper: PresentContentWrapper) : DiffableItem {
    override fun getViewType(): Int = R.layout.item_present_course_gift

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return CourseGivingViewHolder(view)
    }
}
