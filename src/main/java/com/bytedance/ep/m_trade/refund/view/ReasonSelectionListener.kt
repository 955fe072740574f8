/*
 * Callback taking the list position of a selected item; RefundReasonDialog implements it.
 */
package com.bytedance.ep.m_trade.refund.view

interface ReasonSelectionListener {
    fun onItemSelected(position: Int)
}
