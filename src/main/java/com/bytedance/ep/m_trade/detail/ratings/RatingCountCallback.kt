/*
 * Receives a rating count reported from a tab.
 */
package com.bytedance.ep.m_trade.detail.ratings

/**
 * 评价数量回调协议
 */
interface RatingCountCallback {
    fun updateRatingCountFromTab(count: Long)
}
