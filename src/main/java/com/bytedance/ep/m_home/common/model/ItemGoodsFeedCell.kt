/*
 * Goods feed cell built from an Item; it passes the item's goods up, so a null item gives null
 * goods.
 */
package com.bytedance.ep.m_home.common.model

import com.bytedance.ep.rpc_idl.model.ep.modelitem.Item

class ItemGoodsFeedCell(val item: Item? = null, logSecondTab: String? = null, rankIndex: Int? = null) :
        GoodsFeedCell(item?.goods, logSecondTab, rankIndex) {
}
