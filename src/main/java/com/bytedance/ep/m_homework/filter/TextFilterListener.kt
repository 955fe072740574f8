/*
 * Callbacks a text filter row uses to ask whether it is selected and to report taps.
 */
package com.bytedance.ep.m_homework.filter

interface TextFilterListener {
    fun onItemClick(item: TextFilterItem)

    fun isSelected(item: TextFilterItem): Boolean
}
