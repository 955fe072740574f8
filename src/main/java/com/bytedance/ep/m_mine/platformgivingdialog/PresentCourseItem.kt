/*
 * List item for one presented course in the regular course list. Its view type is the
 * item_present_course layout id, and the adapter builds a PresentCourseViewHolder for that view.
 */
package com.bytedance.ep.m_mine.platformgivingdialog

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.rpc_idl.business_model.present.PresentContentWrapper

class PresentCourseItem(val presentContentWrapper: PresentContentWrapper) : DiffableItem {
    override fun getViewType(): Int = R.layout.item_present_course

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return PresentCourseViewHolder(view)
    }
}
