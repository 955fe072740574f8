/*
 * Callbacks a feed reports: loading start, load success with its cache flag, scrolling, scroll
 * state and layout refresh.
 */
package com.bytedance.ep.m_feed.view

import androidx.recyclerview.widget.RecyclerView

interface FeedListener {
    fun onStartLoading(isRefresh: Boolean)
    fun onLoadSuccess(hasData: Boolean, fromCache: Boolean)
    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
    fun onLayoutRefresh()
    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
}
