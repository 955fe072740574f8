/*
 * Callback given the position that has been set as primary.
 */
package com.bytedance.ep.m_homework.callback

interface OnSetPrimaryListener {
    fun onSetAsPrimary(position: Int)
}
