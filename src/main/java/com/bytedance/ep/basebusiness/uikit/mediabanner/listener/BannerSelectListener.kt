/*
 * Receives a chosen banner position and exposes the pager plus a nullable MediaBanner.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.listener

import androidx.viewpager2.widget.ViewPager2
import com.bytedance.ep.basebusiness.uikit.mediabanner.MediaBanner

interface BannerSelectListener {
  fun onBannerSelected(position: Int)
  fun getMediaBanner(): MediaBanner?
  val viewPager: ViewPager2
}
