/*
 * A feed item for goods cells; it returns its GoodsFeedCell as the feed cell, so base log fields
 * read from it.
 */
package com.bytedance.ep.m_home.common.feed

import com.bytedance.ep.m_home.common.model.GoodsFeedCell
import com.bytedance.ep.m_home.common.model.HomePageFeedCell

abstract class GoodsFeedItem(open val goodsFeedCell: GoodsFeedCell) : FeedItem {
    override fun getFeedCell(): HomePageFeedCell {
        return goodsFeedCell
    }
}
