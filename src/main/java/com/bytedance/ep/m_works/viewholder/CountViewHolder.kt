/*
 * Shows the works count in a row whose root is a TextView by formatting the count into a resource
 * string. A root of any other type is left unchanged.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_works.WorksViewTypes
import com.bytedance.ep.uikit.base.ResourceUtils

class CountViewHolder(containerView: View) : BaseItemViewHolder<WorksCountItem>(containerView) {
    override fun bind(item: WorksCountItem) {
        val view = containerView as? TextView ?: return
        view.text = ResourceUtils.getFormattedString(WorksViewTypes.CountTypeIds.worksCountFormat, item.count)
    }
}
