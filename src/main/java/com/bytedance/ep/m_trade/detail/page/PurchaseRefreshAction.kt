/*
 * Purchase-flow callback that reloads the whole detail page through the fragment.
 */
package com.bytedance.ep.m_trade.detail.page

internal class PurchaseRefreshAction(private val fragment: GoodsDetailFragment) : () -> Unit {
  override fun invoke() {
    fragment.refreshPage()
  }
}
