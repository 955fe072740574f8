/*
 * Lets SKU items set and query the currently selected SKU.
 */
package com.bytedance.ep.m_trade.detail.goods_info

import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo

interface SkuSelectionListener {
    fun selectSku(info: SkuInfo)
    fun currentSelectedSku(): SkuInfo?
}
