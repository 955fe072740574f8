/*
 * Marks a serializable object that carries a mutable selected flag.
 */
package com.bytedance.ep.m_course_material.fragment.material_directory.viewholder

import java.io.Serializable

interface ISelectable: Serializable {
    var isSelected: Boolean
}
