/*
 * Callbacks a course filter row uses to ask whether it is selected and to report taps.
 */
package com.bytedance.ep.m_homework.filter

interface CourseFilterListener {
    fun onItemClick(item: CourseFilterItem)

    fun isSelected(item: CourseFilterItem): Boolean
}
