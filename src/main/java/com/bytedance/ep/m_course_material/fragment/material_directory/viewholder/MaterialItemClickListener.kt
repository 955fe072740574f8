/*
 * Callback that receives a clicked row's adapter position and its material node.
 */
package com.bytedance.ep.m_course_material.fragment.material_directory.viewholder

import com.bytedance.ep.m_course_material.model.MaterialNode

interface MaterialItemClickListener {
    fun onMaterialItemClick(position: Int, materialNode: MaterialNode)
}
