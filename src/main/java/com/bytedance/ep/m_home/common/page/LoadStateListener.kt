/*
 * Callbacks for a paged list: loading start and success with refresh and has-more flags, a layout
 * refresh, and RecyclerView scroll and scroll-state changes.
 */
package com.bytedance.ep.m_home.common.page

import androidx.recyclerview.widget.RecyclerView

interface LoadStateListener {
    fun onStartLoading(isRefresh: Boolean)
    fun onLoadSuccess(hasMore: Boolean, isRefresh: Boolean)
    fun onLayoutRefresh()
    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
}
