/*
 * Header states of the detail page: expanded, collapsed or hidden.
 */
package com.bytedance.ep.m_trade.detail.viewmodel

sealed class HeaderCollapseStatus {
    object Expanded : HeaderCollapseStatus()
    object Collapsed : HeaderCollapseStatus()
    object Hidden : HeaderCollapseStatus()
}
