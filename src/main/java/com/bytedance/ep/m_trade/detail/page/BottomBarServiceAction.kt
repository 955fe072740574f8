/*
 * Handles the bottom-bar service button: logs the click, then passes the chat link URL with the
 * context to the router, fetching it first when none is cached.
 */
package com.bytedance.ep.m_trade.detail.page

import com.bytedance.ep.m_trade.detail.logger.CourseDetailLogger
import com.bytedance.router.j

internal class BottomBarServiceAction(private val fragment: GoodsDetailFragment) : () -> Unit {
  override fun invoke() {
    CourseDetailLogger.instance.logServiceButtonClick(fragment.logExtra)
    // A null or an empty cached URL both take the fetch path.
    if (fragment.viewModel.linkChatUrl?.isNotEmpty() == true) {
      j.a(fragment.requireContext(), fragment.viewModel.linkChatUrl).a()
    } else {
      fragment.viewModel.fetchLinkChatUrl {
        j.a(fragment.requireContext(), it).a()
      }
    }
  }
}
