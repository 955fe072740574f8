/*
 * SKU router refresh callback that reloads the detail page through the fragment.
 */
package com.bytedance.ep.m_trade.detail.page

internal class SkuRouterRefreshAction(private val fragment: GoodsDetailFragment) : () -> Unit {
  override fun invoke() {
    fragment.refreshPage()
  }
}
