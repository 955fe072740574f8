/*
 * List item contract that adds a non-null title string.
 */
package com.bytedance.ep.m_feed.classify.item

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem

interface NamedItem : DiffableItem {
    val title: String
}
