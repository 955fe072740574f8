/*
 * Contract for a single click event that carries no arguments.
 */
package com.bytedance.ep.m_publisher.viewholder.listener

interface ClickListener {
    fun onClick()
}
