/*
 * A diffable list item that exposes its feed cell, which may be null.
 */
package com.bytedance.ep.m_feed.base

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_feed.model.BaseFeedCell

interface FeedCellItem : DiffableItem {

    fun getCell(): BaseFeedCell?
}
