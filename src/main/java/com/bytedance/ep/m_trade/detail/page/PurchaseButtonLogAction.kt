/*
 * Forwards a buy button status and its fromTop flag to the fragment's buy-now logger.
 */
package com.bytedance.ep.m_trade.detail.page

import com.bytedance.ep.rpc_idl.model.ep.modelgoods.ButtonStatus

internal class PurchaseButtonLogAction(private val fragment: GoodsDetailFragment) : (ButtonStatus?, Boolean) -> Unit {
  override fun invoke(status: ButtonStatus?, fromTop: Boolean) {
    fragment.loggerForBuyNowButton(status, fromTop)
  }
}
