package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.graphics.drawable.Animatable
import com.bytedance.ep.utils.logging.AppLogger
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
        // Any final image that is not animated (GIF or animated WebP: the served ImageInfo carries no
        // format, an animated image comes with its Animatable) is reported as a load error.
        if (animatable == null) {
            StaggeredVideoGoodsViewHolder.onCoverLoadError(holder, "gif url is null")
        }
    }
}
