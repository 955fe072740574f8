/*
 * Shows one image from HTML content in a Fresco drawee sized by the item's aspect ratio, and
 * reports taps through an IndexChangeListener dependency. bind sets the ratio, then builds a fresh
 * hierarchy and controller. The controller's listener fills in a missing ratio once the real image
 * size is known. For tall images narrower than the screen, loadImage fetches the encoded bytes,
 * decodes them as an RGB_565 bitmap and returns it through BitmapCallback, which draws it over the
 * drawee as the controller overlay.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder.html_viewholder

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.image.ImageSource as IImageInfo
import com.bytedance.ep.image.ImageItem
import com.bytedance.ep.m_trade.databinding.VhHtmlImageBinding
import com.bytedance.ep.m_trade.detail.introduction.callback.BitmapCallback
import com.bytedance.ep.m_trade.detail.introduction.callback.IndexChangeListener
import com.bytedance.ep.uikit.image.FrescoHelper
import com.bytedance.ep.uikit.image.ImageInfo as IImageSizeInfo
import com.bytedance.ep.uikit.viewbinding.viewBindings
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RootDrawable
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder

class ImageViewHolder(override val containerView: View) : BaseItemViewHolder<HtmlItem>(containerView) {

    companion object {

        /**
         * Passes item.extra, not the adapter position; with no IndexChangeListener registered, the
         * safe call makes the tap do nothing.
         */
        @JvmStatic
        private fun onImageClick(holder: ImageViewHolder, item: HtmlItem, view: View) {
            holder.findDependency(IndexChangeListener::class.java)?.onIndexChanged(item.extra)
        }
    }

    /**
     * Adapts a URL and a size to the image-size interface; its URL list always holds exactly one
     * entry for the stored URL, and it never reports a GIF.
     */
    class ImageSource(private val imageUrl: String, private val width: Int, private val height: Int) : IImageSizeInfo {

        companion object {
            @JvmStatic
            private fun getUrlOf(source: ImageSource): String = source.imageUrl
        }

        override fun getImageUrlList(): MutableList<ImageItem> {
            val imageList = mutableListOf<ImageItem>()
            imageList.add(ImageItem { getUrlOf(this) })
            return imageList
        }

        override fun getWidth() = width

        override fun getHeight() = height

        override fun isGif() = false

    }

    /**
     * Screen width in pixels; a decoded image narrower than this can qualify for the bitmap
     * reload.
     */
    private val imageWidth = context2.resources.displayMetrics.widthPixels

    private val binding: VhHtmlImageBinding by viewBindings()

    private lateinit var item: HtmlItem

    override fun bind(item: HtmlItem) {
        super.bind(item)
        this.item = item
        // A zero in either dimension means the size is unknown, so ratio 0 is stored as a marker
        // that onFinalImageSet checks. For example, 750 by 1500 gives 0.5.
        if (item.width != 0 && item.height != 0) {
            binding.imageView.setAspectRatio(1f * item.width / item.height)
        } else {
            binding.imageView.setAspectRatio(0f)
        }

        // Each bind gets its own hierarchy, so the overlay callback below draws on this bind's
        // RootDrawable.
        val hierarchy = GenericDraweeHierarchyBuilder(containerView.resources).build()
        binding.imageView.hierarchy = hierarchy

        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.imageUrl)).build()
        // Passing the old controller lets Fresco reuse it when the view is rebound.
        val controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(binding.imageView.controller)
            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {

                    val width = imageInfo?.width ?: 0
                    val height = imageInfo?.height ?: 0

                    if (width != 0 && height != 0) {
                        // The ratio is filled in only when bind could not set one, so a ratio from
                        // the item's own size takes precedence over the decoded size.
                        if (binding.imageView.getAspectRatio() == 0f) {
                            binding.imageView.setAspectRatio(1f * width / height)
                        }

                        // Long images narrower than the screen are reloaded as a bitmap
                        if (1f * height / width >= 2f && width < imageWidth) {
                            // For example, a 300 by 900 image has ratio 3 and qualifies on a
                            // 1080-pixel-wide screen. The ImageSource uses the item's declared
                            // size, not the decoded one.
                            loadImage(
                                context2 as? Activity,
                                ImageSource(item.imageUrl, item.width, item.height),
                                object : BitmapCallback {
                                    // The decoded bitmap is drawn above the image that the
                                    // controller set.
                                    override fun onBitmapReady(bitmap: Bitmap) {
                                        (hierarchy.topLevelDrawable as RootDrawable)
                                            .setControllerOverlay(
                                                BitmapDrawable(
                                                    containerView.resources,
                                                    bitmap
                                                )
                                            )
                                    }
                                })
                        }
                    }
                    super.onFinalImageSet(id, imageInfo, animatable)
                }
            })
            .build()
        binding.imageView.controller = controller
        binding.imageView.setOnClickListener {
            onImageClick(this, item, it)
        }
    }

    fun loadImage(activity: Activity?, iimageInfo: IImageInfo, listener: BitmapCallback) {
        // A null or finishing activity skips the fetch, so the listener is never called.
        if (activity == null || activity.isFinishing) {
            return
        }

        FrescoHelper.prefetchImagesWithCallback(activity, iimageInfo, object :
                BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
                override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                    val result = dataSource?.result
                    val buffer = result?.get()
                    if (result == null || buffer == null) {
                        CloseableReference.closeSafely(result)
                        return
                    }

                    val pooledByteBuffer = PooledByteBufferInputStream(buffer)
                    val options = BitmapFactory.Options()
                    // RGB_565 stores two bytes per pixel instead of four and drops alpha, which
                    // halves the memory these tall bitmaps use.
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    val bitmap = try {
                        BitmapFactory.decodeStream(pooledByteBuffer, null, options)
                    } finally {
                        pooledByteBuffer.close()
                        CloseableReference.closeSafely(result)
                    }
                    // When decoding fails and returns null, the listener is not called.
                    if (bitmap == null) {
                        return
                    }
                    listener.onBitmapReady(bitmap)
                }

                // Fetch failures are ignored, so the drawee keeps the image Fresco already set.
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                }
            })
    }

}
