/*
 * Reacts to an order status change by restarting the request with the current SKU id.
 */
package com.bytedance.ep.m_trade.detail.page

suspend fun GoodsDetailFragment.handleOrderStatusChanged() {
  viewModel.skuInfo.value?.skuId.let {
    startRequest(it)
  }
}
