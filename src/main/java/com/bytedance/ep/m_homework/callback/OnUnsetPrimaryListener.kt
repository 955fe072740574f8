/*
 * Callback given the position that is no longer primary.
 */
package com.bytedance.ep.m_homework.callback

interface OnUnsetPrimaryListener {
    fun onUnsetPrimary(position: Int)
}
