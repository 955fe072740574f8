/*
 * Binds a MaterialDirectoryItem to one row. The row shows the node name as its title, an icon
 * chosen by the node's default type, and a formatted file size that is hidden for type 2. Row
 * clicks go to a MaterialItemClickListener that is looked up as a dependency.
 */
package com.bytedance.ep.m_course_material.fragment.material_directory.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_course_material.R
import com.bytedance.ep.m_course_material.util.MaterialFileHelper
import com.bytedance.ep.utils.FileSizeUtils

class MaterialItemViewHolder(
    override val containerView: View
) : BaseItemViewHolder<MaterialDirectoryItem>(containerView) {
    override fun bind(item: MaterialDirectoryItem) {
        containerView.setOnClickListener {
            // The listener and adapterPosition are read when the click happens, not at bind time;
            // without a listener the click does nothing.
            findDependency(MaterialItemClickListener::class.java)
                ?.onMaterialItemClick(adapterPosition, item.materialNode)
        }
        item.materialNode.let { node ->

            containerView.findViewById<TextView>(R.id.tv_file_size).apply {
                // The size view is made visible first, because a recycled row may still be hidden
                // from a type-2 node bound to it earlier.
                visibility = View.VISIBLE
                // A null size clears the text left by a previous item.
                text = node.size?.let {
                    FileSizeUtils.formatFileSize(it)
                } ?: ""
            }

            if (node.getDefaultType() == 2) {
                containerView.findViewById<TextView>(R.id.tv_file_size).visibility =
                    View.GONE
            }

            val type = node.getDefaultType()
            containerView.findViewById<View>(R.id.iv_icon).let {
                // The icon view is cast to ImageView, so the layout must declare iv_icon as an
                // ImageView.
                MaterialFileHelper.setIconByType(it as ImageView, type)
            }
            containerView.findViewById<TextView>(R.id.tv_title).text = node.name
        }
    }
}
