/*
 * Retry callback that runs the fragment's page request again.
 */
package com.bytedance.ep.m_trade.detail.page

internal class RequestRetryAction(private val fragment: GoodsDetailFragment) : () -> Unit {
  override fun invoke() {
    fragment.startRequest()
  }
}
