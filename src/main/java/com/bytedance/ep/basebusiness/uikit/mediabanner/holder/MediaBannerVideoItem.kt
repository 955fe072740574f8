/*
 * Wraps a banner video model as a list item whose view type is the video layout resource and whose
 * holder is MediaBannerVideoHolder, which reads play status and position from this same model
 * object and writes them back.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.holder

import android.view.View
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.basebusiness.uikit.mediabanner.model.BannerItem.VideoItem

class MediaBannerVideoItem(val bannerVideoModel: VideoItem) : BannerItem(bannerVideoModel) {

    override fun getViewType(): Int = R.layout.item_media_banner_video

    override fun createHolder(rootView: View): BaseItemViewHolder<out DiffableItem> = MediaBannerVideoHolder(rootView)


}
