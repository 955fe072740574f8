/*
 * Callback that receives a list of banner model items together with a position.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.listener

import com.bytedance.ep.basebusiness.uikit.mediabanner.model.BannerItem

interface BannerListListener {
  fun onListLoaded(position: Int, items: List<BannerItem>)
}
