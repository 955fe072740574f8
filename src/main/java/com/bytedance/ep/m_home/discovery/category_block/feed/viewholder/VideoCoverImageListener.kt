package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.graphics.drawable.Animatable
import com.bytedance.ep.utils.logging.AppLogger
import com.facebook.c.c_2
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo

/**
 * Holds a strong reference to its holder, which is created lazily once per holder and reused
 * across binds.
 */
class VideoCoverImageListener(private val holder: StaggeredVideoGoodsViewHolder) : BaseControllerListener<ImageInfo>() {
    override fun onFailure(id: String?, throwable: Throwable?) {
        super.onFailure(id, throwable)
        AppLogger.error("StaggeredVideoGoodsViewHolder", "loadImage error : id = $id , throwable = $throwable")
        StaggeredVideoGoodsViewHolder.onCoverLoadError(holder, throwable?.message)
    }

    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        // Any final image whose format is neither of these two values is reported as a load error.
        if (imageInfo?.p() != c_2.j && imageInfo?.p() != c_2.c) {
            StaggeredVideoGoodsViewHolder.onCoverLoadError(holder, "gif url is null")
        }
    }
}
