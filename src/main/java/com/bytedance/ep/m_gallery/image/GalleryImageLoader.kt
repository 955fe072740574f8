/*
 * Builds and drives one gallery page: an inflated layout with a zoomable tile image view, a
 * spinning loading indicator and a download button. showImage finds these views, starts the
 * spinner and wraps the Image model in an ImageInfo adapter. It then sets long or wide handling
 * from the aspect ratio and passes control to loadImage. loadImage's callback shows the loaded
 * drawable or the placeholder, switches very long or wide static images to tiled loading, and
 * stops the spinner. The spinner's animator is stored in loadAnimator, which showLoading sets and
 * hideLoading cancels.
 */
package com.bytedance.ep.m_gallery.image

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.download.MediaDownloader
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.image.ImageItem
import com.bytedance.ep.image.photodraweeview.DraweeTouchTileView
import com.bytedance.ep.m_gallery.GalleryActivity
import com.bytedance.ep.m_gallery.GalleryResources
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.image.ImageInfo
import com.bytedance.ep.utils.AppHolder
import com.bytedance.ep.utils.ImageLoadCallback
import com.bytedance.ep.utils.loadDraweeTile
import com.bytedance.ep.utils.loadIntoTileView

class GalleryImageLoader(
    private val activity: Activity,
    rootView: View
) {

    var loadAnimator: ObjectAnimator? = null

    private val screenWidth = rootView.context.resources.displayMetrics.widthPixels

    companion object Factory {
        /**
         * The layout is inflated with a null parent, so the returned loader's rootView is detached
         * until the caller adds it to a view hierarchy.
         */
        fun create(activity: Activity): GalleryImageLoader {
            val rootView = LayoutInflater.from(activity).inflate(
                GalleryResources.layout.gallery_image_loader, null
            )
            return GalleryImageLoader(activity, rootView)
        }

        /**
         * Starts the download through the loader's activity, then logs the event.
         */
        private fun onDownloadClick(loader: GalleryImageLoader, image: Image, view: View) {
            MediaDownloader.downloadImage(loader.activity, image)
            loader.reportDownload()
        }
    }

    val rootView = rootView

    /**
     * Logs only when the gallery's shared params map is set, adding fixed media type and platform
     * fields plus every entry of that map.
     */
    private fun reportDownload() {
        GalleryActivity.paramsMap
            ?: return
        LogEvent.EventBuilder.obtain("download")
            .addString("media_type", "pic")
            .addString("platform", "mobile")
            .addAll(GalleryActivity.paramsMap)
            .flush()
    }

    /**
     * The duration is in seconds per full turn; showImage passes 1, giving a 1000 ms rotation that
     * repeats until hideLoading cancels it.
     */
    private fun showLoading(view: View?, duration: Int) {
        view ?: return
        view.visibility = View.VISIBLE
        loadAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
            this.duration = duration * 1000L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    private fun hideLoading(view: View?) {
        view ?: return
        loadAnimator?.apply {
            // Cancels only an animator that was started or is running; the view is hidden in
            // either case.
            if (isRunning || isStarted) {
                cancel()
            }
        }
        view.visibility = View.GONE
    }

    fun showImage(image: Image, isVertical: Boolean) {
        // The !! makes a layout without the image view fail at once with an exception.
        val galleryImageView = rootView.findViewById<DraweeTouchTileView>(
            GalleryResources.id.gallery_image_view
        )!!
        val loadingView = rootView.findViewById<ImageView>(
            GalleryResources.id.gallery_loading_animate_view
        )
        showLoading(loadingView, 1)
        val imageInfo = ImageInfoAdapter(image)
        // Example: a 1000x3000 image on a 1080x1920 screen gives 3000*1080 = 3,240,000 > 1000*1920
        // = 1,920,000, so the first flag is true and the second false.
        val displayWidth = UIUtils.getScreenWidth(AppHolder.applicationContext)
        val displayHeight = UIUtils.getScreenHeight(AppHolder.applicationContext)
        // Compare the image's aspect ratio with the screen's to pick long / wide handling
        galleryImageView.applyDefaultSettings(
            imageInfo.getHeight() * displayWidth > imageInfo.getWidth() * displayHeight,
            imageInfo.getWidth() * displayHeight > displayWidth * imageInfo.getHeight()
        )
        galleryImageView.visibility = View.VISIBLE
        val placeHolder = ContextCompat.getDrawable(
            activity, GalleryResources.drawable.gallery_placeholder
        )
        loadImage(galleryImageView, placeHolder, imageInfo, loadingView)

        val downloadView = rootView.findViewById<ImageView>(
            GalleryResources.id.gallery_download
        )!!
        // Only vertical mode offers downloads; otherwise the listener is removed, so a reused view
        // cannot start one.
        if (isVertical) {
            downloadView.visibility = View.VISIBLE
            downloadView.setOnClickListener {
                onDownloadClick(this, image, it)
            }
        } else {
            downloadView.visibility = View.GONE
            downloadView.setOnClickListener(null)
        }
    }

    class ImageInfoAdapter(private val image: Image) : ImageInfo {

        override fun getWidth(): Int = image.width

        override fun getHeight(): Int = image.height

        override fun isGif() = image.isGif

        override fun getImageUrlList(): List<ImageItem> {
            // A null or empty URL list yields an empty list, and a null URL becomes an empty
            // string.
            val urlList = image.urlList ?: return arrayListOf()
            if (urlList.isEmpty()) return arrayListOf()
            return urlList.map { url -> ImageItem { getUrlString(url) } }.toList()
        }

        private fun getUrlString(url: ImageUrl) = url.url ?: ""
    }

    fun loadImage(
        tileImageView: DraweeTouchTileView,
        placeholder: Drawable?,
        imageInfo: ImageInfo?,
        loadingView: View?
    ) {
        imageInfo ?: return
        // Only the first URL decides whether the view is pre-sized. File URLs, and widths or
        // heights of zero or less, skip this step.
        val primaryUrl = imageInfo.getImageUrlList().firstOrNull()?.getUrl()
        if (primaryUrl != null && !primaryUrl.startsWith("file:")) {
            val width = imageInfo.getWidth()
            val height = imageInfo.getHeight()
            if (width > 0 && height > 0) {
                tileImageView.initSizeOnce(width, height)
            }
        }

        val callback = object : ImageLoadCallback {
            override fun onDrawableReady(drawable: Drawable) {
                if (drawable == null) {
                    placeholder?.let { applyPlaceholder(it) }
                    hideLoading(loadingView)
                    return
                }

                applyPlaceholder(drawable)
                val intrinsicWidth = drawable.intrinsicWidth
                val intrinsicHeight = drawable.intrinsicHeight
                // Example: with min 1080 and max 1920, a 1000x3000 drawable gives 1080*3000 =
                // 3,240,000 > 1920*1000 = 1,920,000, so it is long. It is not wide, because
                // 1,080,000 is less than 5,760,000.
                val isLongBmp = ResourceUtils.getMinScreenSize() * intrinsicHeight >
                    ResourceUtils.getMaxScreenSize() * intrinsicWidth
                val isWideBmp = intrinsicWidth * ResourceUtils.getMinScreenSize() >
                    intrinsicHeight * ResourceUtils.getMaxScreenSize()

                // Very long or wide static images are reloaded as tiles
                if (!imageInfo.isGif() && (isLongBmp || isWideBmp)) {
                    // The tile configuration is set before onReady runs, so the tiled load uses
                    // the long or wide flags.
                    tileImageView.setTileConfiguration(isLongBmp, isWideBmp)
                    onReady.run()
                }

                // The spinner is hidden as soon as the callback ends; a tiled load started above
                // also hides it on success or failure.
                hideLoading(loadingView)
            }

            // The first lambda runs on tiled-load success. The second runs on failure and restores
            // the placeholder first.
            private val onReady = Runnable {
                tileImageView.loadIntoTileView(
                    activity,
                    imageInfo,
                    { hideLoading(loadingView) },
                    {
                        placeholder?.let { applyPlaceholder(it) }
                        hideLoading(loadingView)
                    }
                )
            }

            override fun onError(throwable: Throwable?) {
                placeholder?.let { applyPlaceholder(it) }
                hideLoading(loadingView)
            }

            // Used for both the loaded drawable and the placeholder: it releases the old
            // drawables, sizes the view to the new drawable's intrinsic size, then sets it.
            private fun applyPlaceholder(drawable: Drawable) {
                tileImageView.releaseDrawables()
                tileImageView.initSizeOnce(drawable.intrinsicWidth, drawable.intrinsicHeight)
                tileImageView.setDrawable(drawable)
            }
        }

        // The same min and max screen sizes are passed here and used in the callback's long or
        // wide checks.
        tileImageView.loadDraweeTile(
            activity,
            ResourceUtils.getMinScreenSize(),
            ResourceUtils.getMaxScreenSize(),
            imageInfo,
            callback
        )
    }
}
