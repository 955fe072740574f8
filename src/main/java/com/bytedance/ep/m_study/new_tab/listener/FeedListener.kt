/*
 * Callback interface with a single hook for jumping to the feed.
 */
package com.bytedance.ep.m_study.new_tab.listener

interface FeedListener {
    fun jumpToFeed()
}
