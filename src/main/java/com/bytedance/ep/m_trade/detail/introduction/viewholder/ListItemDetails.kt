/*
 * Diffable item that also carries the string id used in exposure reporting.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem

interface ListItemDetails : DiffableItem {
    val id: String
}
