/*
 * Sends the button status and bottom-button flag to the same buy-now logger that
 * PurchaseButtonLogAction uses.
 */
package com.bytedance.ep.m_trade.detail.page

import com.bytedance.ep.rpc_idl.model.ep.modelgoods.ButtonStatus

internal class SkuRouterLogAction(private val fragment: GoodsDetailFragment) : (ButtonStatus?, Boolean) -> Unit {
  override fun invoke(status: ButtonStatus?, isBottomButton: Boolean) {
    fragment.loggerForBuyNowButton(status, isBottomButton)
  }
}
