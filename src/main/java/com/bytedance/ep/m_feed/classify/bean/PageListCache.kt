/*
 * Stores and returns one RangePageList per level-1 category id, kept in memory.
 */
package com.bytedance.ep.m_feed.classify.bean

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem

class PageListCache {
    private val cache = HashMap<Long, RangePageList<DiffableItem>>()

    fun putPageList(level1CategoryId: Long, cache: RangePageList<DiffableItem>) {
        // Replaces any list already stored for the same id.
        this.cache[level1CategoryId] = cache
    }

    fun getPageList(level1CategoryId: Long): RangePageList<DiffableItem>? {
        return cache[level1CategoryId]
    }
}
