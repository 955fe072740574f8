/*
 * Callback told when a banner model item becomes selected or unselected.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.listener

import com.bytedance.ep.basebusiness.uikit.mediabanner.model.BannerItem

interface BannerModelListener {
  fun onBannerChanged(bannerItem: BannerItem, selected: Boolean)
}
