/*
 * Lets a rating card check page visibility, delete its own item and fetch shared log extras.
 */
package com.bytedance.ep.m_trade.detail.ratings

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem

/**
 * 评价卡片操作回调
 */
interface RatingActionCallback {
    /**
     * 页面是否可见
     */
    fun isPageVisible(): Boolean

    fun deleteRating(diffableItem: DiffableItem)

    fun getCommonLogExtras(): Map<String, Any>
}
