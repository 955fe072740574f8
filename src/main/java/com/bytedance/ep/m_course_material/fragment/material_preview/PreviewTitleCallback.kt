/*
 * Lets the host activity receive a preview's title, possibly null.
 */
package com.bytedance.ep.m_course_material.fragment.material_preview

interface PreviewTitleCallback {
    fun onTitleChanged(title: String?)
}
