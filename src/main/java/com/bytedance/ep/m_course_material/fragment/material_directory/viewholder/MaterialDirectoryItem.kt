/*
 * Wraps one MaterialNode as a list entry for the base recycler adapter. It reports the
 * item_material2 layout as its view type and builds a MaterialItemViewHolder for that view, which
 * then binds the wrapped node.
 */
package com.bytedance.ep.m_course_material.fragment.material_directory.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_course_material.R
import com.bytedance.ep.m_course_material.model.MaterialNode

class MaterialDirectoryItem(
    val materialNode: MaterialNode
) : DiffableItem {
    override fun getViewType(): Int = R.layout.item_material2

    override fun createHolder(view: View): BaseItemViewHolder<*> = createViewHolder(view)

    override fun isSameItem(old: DiffableItem): Boolean = super.isContentSame(old)

    override fun isContentSame(old: DiffableItem): Boolean = super.isSameItem(old)

    fun createViewHolder(view: View) = MaterialItemViewHolder(view)
}
