package com.bytedance.ep.m_study.tab.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R

/**
 * The study list's activity entrance row under the search word, carrying the server's
 * activityEntrance value; the row stays empty when the server sends none.
 */
class ActivityEntranceItem(val activityEntrance: String?) : DiffableItem {
    override fun getViewType(): Int = R.layout.modules_study_activity_entrance_item

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return BaseItemViewHolder<ActivityEntranceItem>(view)
    }
}
