/*
 * Callback for opening a purchase page; the URL defaults to null when omitted.
 */
package com.bytedance.ep.m_video_lesson.purchase

interface TrialCallback {
    fun jumpPurchasePage(purchaseUrl: String? = null)
}
