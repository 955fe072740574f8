/*
 * Keeps one page-list state per category in a process-wide map, so a feed can restore it; putting
 * a category again replaces its entry.
 */
package com.bytedance.ep.m_feed.viewmodel

import com.bytedance.ep.basebusiness.pagelist.state.PageListState
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem

object FeedPageCache {

    private val pageCaches = HashMap<Int, PageListState<DiffableItem>>()

    fun getPageCache(category: Int): PageListState<DiffableItem>? {
        return pageCaches[category]
    }

    fun putPageCache(category: Int, cache: PageListState<DiffableItem>) {
        pageCaches[category] = cache
    }
}
