/*
 * Declares a single no-argument hook, onRefresh, for implementers to react to.
 */
package com.bytedance.ep.m_trade.refund.view

interface RefundDialogCallback {
    fun onRefresh()
}
