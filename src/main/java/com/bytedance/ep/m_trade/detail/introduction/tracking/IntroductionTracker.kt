/*
 * Show and hide hooks, plus trackEvent, which takes a flag and a parameter map.
 */
package com.bytedance.ep.m_trade.detail.introduction.tracking

interface IntroductionTracker {
    fun onShow()
    fun onHide()
    fun trackEvent(isAll: Boolean, params: Map<String, Any>)
}
