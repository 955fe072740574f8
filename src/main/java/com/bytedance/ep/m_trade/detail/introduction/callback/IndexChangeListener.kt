/*
 * Single-method listener that is handed an integer index when notified.
 */
package com.bytedance.ep.m_trade.detail.introduction.callback

interface IndexChangeListener {
    fun onIndexChanged(index: Int)
}
