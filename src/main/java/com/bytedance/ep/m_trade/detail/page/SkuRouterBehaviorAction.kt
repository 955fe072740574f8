/*
 * Passes the chosen SKU and its cell to the fragment, which performs the SKU routing behavior
 * together with logging.
 */
package com.bytedance.ep.m_trade.detail.page

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo

internal class SkuRouterBehaviorAction(private val fragment: GoodsDetailFragment) : (SkuInfo, Cell) -> Unit {
  override fun invoke(skuInfo: SkuInfo, cell: Cell) {
    fragment.skuRouterBehaviorWithLogger(skuInfo, cell)
  }
}
