/*
 * Fakes a drag at the given position so a PagerTabIndicator plays its tab-switch scroll animation
 * without a real swipe.
 */
package com.bytedance.ep.uikit.pagerindicator.simulation

import androidx.viewpager.widget.ViewPager
import com.bytedance.ep.uikit.pagerindicator.PagerTabIndicator

/**
 * 快速模拟一次PagerTabIndicator的Tab切换滚动动画
 */
fun PagerTabIndicator.simulateSmallScrollHorizontally(position: Int) {
    // Posting runs the calls later on the UI thread, not inside the caller's current frame.
    post {
        onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING)
        // 先以极小的偏移量滚动，再回到零偏移
        onPageScrolled(position, 0.00001f, 0)
        onPageScrolled(position, 0f, 0)
        onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE)
    }
}
