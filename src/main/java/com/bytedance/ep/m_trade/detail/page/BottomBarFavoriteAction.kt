/*
 * Toggles favorite through the fragment's view model and, in its callback, logs the collect click
 * with the reported favorite value.
 */
package com.bytedance.ep.m_trade.detail.page

import com.bytedance.ep.m_trade.detail.logger.CourseDetailLogger

internal class BottomBarFavoriteAction(private val fragment: GoodsDetailFragment) : () -> Unit {
  override fun invoke() {
    this.fragment.viewModel.toggleFavorite { favorite ->
      CourseDetailLogger.instance.logCourseCollectClick(favorite, fragment.logExtra)
    }
  }
}
