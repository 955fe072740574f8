/*
 * Goods cell built from an item: the superclass goods is item?.goods, so it is null whenever item
 * is null.
 */
package com.bytedance.ep.m_feed.model

import com.bytedance.ep.rpc_idl.model.ep.modelitem.Item

class ItemGoodsFeedCell(
    val item: Item? = null,
    logSecondTab: String? = null,
    rankIndex: Int? = null
) : GoodsFeedCell(item?.goods, logSecondTab, rankIndex)
