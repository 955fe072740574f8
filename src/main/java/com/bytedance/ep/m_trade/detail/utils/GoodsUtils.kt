@file:JvmName("GoodsUtils")

package com.bytedance.ep.m_trade.detail.utils

import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo

/**
 * Returns the sku matching the default sku id, or the first sku when none matches.
 */
fun Goods.findDefaultSku(): SkuInfo? {
    val skuList = this.skuList

    // Null and empty sku lists both give null.
    if (skuList.isNullOrEmpty()) {
        return null
    }

    // Falls back to the first sku when no skuId equals defaultSkuId.
    return skuList.firstOrNull { it.skuId == defaultSkuId } ?: skuList.first()
}
