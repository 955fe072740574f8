package com.bytedance.ep.uikit.image

import com.bytedance.ep.image.ImageItem
import com.facebook.drawee.view.SimpleDraweeView
import java.util.WeakHashMap

/**
 * Keeps what each view failed to load (its images, options and loader) until the view starts a
 * new load or the images load elsewhere.
 */
object ImageLoadTracker {

    class FailedLoad(
        val images: List<ImageItem>,
        val requestOptions: ImageRequestOptions?,
        val imageLoader: ImageLoader?
    )

    private val failedLoads = WeakHashMap<SimpleDraweeView, FailedLoad>()

    @Synchronized
    fun onLoadStart(view: SimpleDraweeView) {
        failedLoads.remove(view)
    }

    @Synchronized
    fun onLoadSuccess(images: List<ImageItem>?) {
        failedLoads.values.removeAll { it.images == images }
    }

    @Synchronized
    fun onLoadFailed(
        view: SimpleDraweeView,
        images: List<ImageItem>?,
        requestOptions: ImageRequestOptions?,
        imageLoader: ImageLoader?
    ) {
        failedLoads[view] = FailedLoad(images ?: emptyList(), requestOptions, imageLoader)
    }
}
