/*
 * Extension helpers for RecyclerView scrolling and snapping, Fresco image loading, TextView fonts,
 * media URL lookup and route parameters. The snap helper lives in the view tag
 * `R.id.recycler_tag_helper`, so `setTagHelper`, `getTagHelper`, `initTagHelper` and
 * `updateHelperPosition` all share that one slot. Both image loaders turn URLs into requests
 * through `buildImageRequest`. They then install a first-available controller that reuses the
 * view's old controller.
 */
package com.bytedance.ep.basebusiness.utils.ext

import android.graphics.Typeface
import android.net.Uri
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.bytedance.apm.trace.scroll.ScrollTracer
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.basebusiness.uikit.CenterSnapHelper
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.utils.RecyclerViewUtils
import com.bytedance.router.RouteBuilder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.Serializable

/**
 * Each call adds another listener with its own tracer.
 */
fun RecyclerView.bindScrollTrace(scene: String) {
    val scrollTrace = ScrollTracer(scene, false)
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Tracing starts whenever the state leaves idle (dragging or settling) and stops once
            // scrolling comes to rest.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollTrace.stop()
            } else {
                scrollTrace.start()
            }
        }
    })
}

fun RecyclerView.setItemCacheSize(cacheSize: Int) {
    setItemViewCacheSize(cacheSize)
}

fun RecyclerView.setTagHelper(helper: SnapHelper?) {
    val fromTag = getTag(R.id.recycler_tag_helper)
    // If the tag already holds this same helper, or both are null, it returns without reattaching;
    // a null helper is stored but nothing is attached.
    if (fromTag as? SnapHelper == helper) {
        return
    }
    helper?.attachToRecyclerView(this)
    setTag(R.id.recycler_tag_helper, helper)
}

fun SimpleDraweeView.loadImageGallery(images: List<Image>?) {
    var imageRequests: MutableList<ImageRequest> = ArrayList()
    var imageCount = 0
    images?.let {
        for (image in images) {
            val urlList = image.urlList ?: continue
            for ((index, imageUrl) in urlList.withIndex()) {
                // The check runs before adding, so up to four URLs are collected; the break only
                // ends the inner loop, so later images break at once, e.g. images with 3 and 2
                // URLs give 3 plus 1.
                if (imageCount > 3) {
                    break
                }
                imageUrl.url?.let { url ->
                    imageRequests.add(buildImageRequest(url))
                    imageCount++
                }
            }
        }
    }
    // With no usable URL, the view keeps its current controller and image.
    if (imageRequests.isEmpty()) {
        return
    }

    // Fresco tries the requests in order and shows the first one that loads; `false` means earlier
    // requests are not limited to cache lookups.
    val newController = Fresco.newDraweeControllerBuilder()
            .setFirstAvailableImageRequests(imageRequests.toTypedArray(), false)
            .setOldController(controller)
            .build()
    controller = newController
}

fun SimpleDraweeView.loadImage(image: Image?) {
    var imageRequests: MutableList<ImageRequest> = ArrayList()
    image?.urlList?.forEachIndexed { index, it ->
        if (index in 0..3) {
            it.url?.let {
                imageRequests.add(buildImageRequest(it))
            }
        }
    }
    if (imageRequests.isEmpty()) {
        return
    }
    val newController = Fresco.newDraweeControllerBuilder()
            .setFirstAvailableImageRequests(imageRequests.toTypedArray(), false)
            .setOldController(controller)
            .build()
    controller = newController
}

fun TextView.setDinAlternateBoldFont() {
    typeface = Typeface.createFromAsset(context?.assets, "fonts/din_alternate_bold.ttf")
}

fun Video.getVideoCoverUrl(): String? {
    return coverImage?.getImageUrl()
}

fun Image.getImageUrl(): String? {
    // Returns the first non-empty URL, or null when the list is null or has none.
    return this.urlList?.firstOrNull { it.url.isNullOrEmpty().not() }?.url
}

private fun buildImageRequest(url: String): ImageRequest {
    val imageUri = Uri.parse(url)
    val requestBuilder = ImageRequestBuilder.newBuilderWithSource(imageUri)
            .setRotationOptions(RotationOptions.autoRotateAtRenderTime())
    return requestBuilder.build()
}

fun TextView.setDinProBoldFont() {
    typeface = Typeface.createFromAsset(context?.assets, "fonts/din_pro_bold.ttf")
}

fun RecyclerView.initTagHelper() {
    // An existing helper is kept (setTagHelper then returns early); otherwise a new
    // CenterSnapHelper is attached.
    setTagHelper(getTagHelper() ?: CenterSnapHelper())
}

fun RecyclerView.updateHelperPosition(position: Int) {
    (getTagHelper() as? CenterSnapHelper)?.setPendingPosition(position)
    smoothScrollToPosition(position)
}

fun RecyclerView.getTagHelper(): SnapHelper? {
    return getTag(R.id.recycler_tag_helper) as? SnapHelper
}

fun Video.getVideoUrl(): String? {
    return this.urlList?.firstOrNull { it.url.isNullOrEmpty().not() }?.url
}

fun RecyclerView.getVisibleViewHolders():List<RecyclerView.ViewHolder>{
    var firstPosition=RecyclerViewUtils.getFirstVisiblePosition(this)
    var lastPostion=RecyclerViewUtils.getLastVisiblePosition(this)

    val viewHolders=arrayListOf<RecyclerView.ViewHolder>()
    // A position of -1 means nothing is visible.
    if (firstPosition > -1 && lastPostion > -1 && firstPosition <= lastPostion) {
        for (i in firstPosition .. lastPostion) {
            // Positions without a bound holder return null and are skipped.
            this.findViewHolderForAdapterPosition(i)?.let {
                viewHolders.add(it)
            }
        }
    }
    return viewHolders
}


fun RouteBuilder.withParams(params: Map<String, Any?>): RouteBuilder {
    for ((key, value) in params) {
        // Null values and values of any other type are dropped; a String is passed as a string
        // even though it is also Serializable.
        when (value) {
            is String -> withString(key, value)
            is Boolean -> withBoolean(key, value)
            is Int -> withInt(key, value)
            is Long -> withLong(key, value)
            is Double -> withDouble(key, value)
            is Serializable -> withSerializable(key, value)
        }
    }
    // Returns the same builder so calls can be chained.
    return this
}
