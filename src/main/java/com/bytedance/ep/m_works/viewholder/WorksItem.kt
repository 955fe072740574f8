/*
 * Pairs a WorksInfo with the list type it was loaded for, reports the WORKS view type, and builds
 * a WorksPreviewViewHolder, which reads both fields when binding.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_works.WorksViewTypes
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksInfo

class WorksItem(
    val works: WorksInfo,
    val listType: Int
) : DiffableItem {
    override fun getViewType(): Int {
        return WorksViewTypes.ViewTypeIds.WORKS
    }

    override fun createHolder(view: View): WorksPreviewViewHolder {
        return WorksPreviewViewHolder(view)
    }
}
