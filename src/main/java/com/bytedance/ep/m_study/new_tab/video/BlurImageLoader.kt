/*
 * Fetches a decoded image through the Fresco pipeline and sets it as a view's background,
 * optionally fading the top quarter toward transparent. loadBlurredBackground tags the view with
 * the url and subscribes a BlurCallback on a background executor. The callback rescales the bitmap
 * on that executor and then posts to the main thread. The view tag is the shared state: a result
 * is applied only if the tag still equals the one captured when the callback was created.
 */
package com.bytedance.ep.m_study.new_tab.video

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.bytedance.common.utility.concurrent.ExecutorProvider
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object BlurImageLoader {
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    fun getMainHandler(): Handler {
        return mainHandler
    }

    /**
     * If the provider returns null, loadBlurredBackground lazily replaces it with a single-thread
     * executor.
     */
    private var executor: ExecutorService? = ExecutorProvider.getExecutor()
    /**
     * 加载背景图，可选添加渐变遮罩
     * */
    fun loadBlurredBackground(url: String, context: Context, view: View, fadeMask: Boolean) {
        var dataSource: DataSource<CloseableReference<CloseableImage?>?>? = null
        try {
            // The tag is set before the empty check, so an empty url still stops an earlier
            // pending load from being applied.
            view.tag = url
            if (TextUtils.isEmpty(url)) return
            val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            val request: ImageRequest = imageRequestBuilder.setRotationOptions(RotationOptions.autoRotate()).build()
            dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, context)
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor()
            }
            // The callback is built after the tag is set, so it captures this url. Its results
            // arrive on the executor thread.
            dataSource?.subscribe(BlurCallback(view, fadeMask), executor)
        } catch (ignored: Exception) {
            dataSource?.close()
        }
    }

    /**
     * 添加渐变遮罩
     * */
    fun applyFadeMask(image: Bitmap): Bitmap {
        val result = IntArray(image.width * image.height)
        image.getPixels(result, 0, image.width, 0, 0, image.width, image.height)
        var alpha = 255 * 100 / 100f
        // Each row in the top quarter adds ratio to sum. With height 400, ratio is 1, so row 0
        // gets alpha 2 (2.55 truncated) and row 99 reaches 255.
        var ratio = 100 / (image.height / 4f)
        var sum = 0f
        run {
            var i = 0
            val j = image.width * image.height / 4
            while (i < j) {
                if (i % image.width == 0) {
                    sum += ratio
                    alpha = 255 * sum / 100f
                }
                // This keeps the RGB bits and replaces only the alpha byte. Pixels below the top
                // quarter keep their original alpha.
                result[i] = result[i] and 0x00FFFFFF or (alpha.toInt() shl 24)
                i += 1
            }
        }
        // A new bitmap is built from the pixel array, and the input bitmap is only read.
        return Bitmap.createBitmap(result, image.width, image.height, Bitmap.Config.ARGB_8888)
    }

    /**
     * 缩放背景图
     * */
    private fun scaleBitmap(image: Bitmap, newWidth: Int, newHeight: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val width: Int = image.width
            val height: Int = image.height
            val matrix = Matrix()
            matrix.postScale(newWidth.toFloat() / width, newHeight.toFloat() / height)
            bitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, true)
        } catch (e: Exception) {

        }
        // Any failure returns null, which makes onNewResultImpl drop the result.
        return bitmap
    }

    class BlurCallback(private val view: View, private val fadeMask: Boolean) : BaseBitmapDataSubscriber() {
        /**
         * This is captured at construction and compared again on the main thread, so a view that
         * was retagged meanwhile ignores this result.
         */
        private val requestedTag: Any? = view.tag
        companion object {

            private fun applyBackground(view: View, bitmap: Bitmap, fadeMask: Boolean) {
                try {
                    val background = when {
                        // A recycled bitmap clears the background instead of being drawn.
                        bitmap.isRecycled -> null
                        fadeMask -> BitmapDrawable(applyFadeMask(bitmap))
                        else -> BitmapDrawable(bitmap)
                    }
                    view.background = background
                } catch (ignored: Exception) {
                }
            }
        }

        override fun onNewResultImpl(bitmap: Bitmap?) {
            if (bitmap == null) return
            // The bitmap is scaled to its own width and height, so both scale factors are 1.
            val scaledBitmap = scaleBitmap(
                    bitmap,
                    bitmap.width,
                    bitmap.height
            ) ?: return
            mainHandler.post { if (view.tag == requestedTag) applyBackground(view, scaledBitmap, fadeMask) }
        }

        /**
         * Failures are ignored, and the view keeps its current background.
         */
        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage?>?>) {

        }
    }
}
