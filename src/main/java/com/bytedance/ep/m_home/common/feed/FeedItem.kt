/*
 * A diffable feed entry that exposes the HomePageFeedCell behind it.
 */
package com.bytedance.ep.m_home.common.feed

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_home.common.model.HomePageFeedCell

interface FeedItem : DiffableItem {
    fun getFeedCell(): HomePageFeedCell
}
