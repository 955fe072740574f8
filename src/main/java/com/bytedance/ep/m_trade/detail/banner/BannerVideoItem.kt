/*
 * Wraps a video and optional image as a recycler list item whose view type is the banner video
 * layout and whose holder receives the given lifecycle owner; the image is kept on the item but
 * not used when building the media model.
 */
package com.bytedance.ep.m_trade.detail.banner

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.i_gallery.MediaModel
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.detail.utils.toVideoModel
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video

class BannerVideoItem(val video: Video, val image: Image?, private val lifecycleOwner: LifecycleOwner) :
    DiffableItem {

    override fun getViewType(): Int {
        return TradeResources.LayoutIds.BANNER_VIDEO_ITEM
    }

    override fun createHolder(view: View): BannerVideoViewHolder<out DiffableItem> {
        return BannerVideoViewHolder(lifecycleOwner, view)
    }


    /**
     * Builds a fresh model holding only the converted video, so each call returns a new instance.
     */
    fun createMediaModel(): MediaModel {
        val model = MediaModel()
        model.videoModel = video.toVideoModel()
        return model
    }
}
