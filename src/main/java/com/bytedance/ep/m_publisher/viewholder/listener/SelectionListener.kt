/*
 * Contract reporting that the item at a position was selected or unselected.
 */
package com.bytedance.ep.m_publisher.viewholder.listener

interface SelectionListener {
    fun onSelected(position: Int)
    fun onUnselected(position: Int)
}
