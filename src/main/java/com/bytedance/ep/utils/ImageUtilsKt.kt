/*
 * Image and activity helpers. A Base64 string is decoded into a bitmap on the calling thread, and
 * the result is handed to a callback on the main thread. Two view extensions load an ImageSource
 * only while the host activity is active. The tile view prefetches the encoded bytes and gives the
 * view a pooled buffer. The drawee tile view builds a Fresco controller whose minimal hierarchy
 * passes the drawable or the error to an ImageLoadCallback.
 */
package com.bytedance.ep.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.View
import com.bytedance.ep.image.ImageSource
import com.bytedance.ep.image.photodraweeview.DraweeTouchTileView
import com.bytedance.ep.uikit.image.FrescoHelper
import com.bytedance.ep.uikit.image.ImageRequestOptions
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.interfaces.SettableDraweeHierarchy
import com.facebook.drawee.view.DraweeHolder
import com.facebook.imagepipeline.common.ResizeOptions
import com.alvabex.touchtileimageview.TouchTileImageView

/**
 * An activity counts as active only while it is neither finishing nor destroyed.
 */
fun Activity.isActivityActive(): Boolean {
    return if (this.isFinishing || this.isDestroyed) {
        false
    } else {
        true
    }
}

/**
 * The callback runs later on the main thread. It gets null for null or empty input, for malformed
 * Base64, or for bytes that BitmapFactory cannot decode.
 */
fun decodeBase64Bitmap(base64Str: String?, callback: ((bitmap: Bitmap?) -> Unit)?) {
    var bitmap: Bitmap? = null
    try {
        if (!base64Str.isNullOrEmpty()) {
            // Skip a data-URI prefix ending in "," if there is one
            val sub = base64Str.substring(base64Str.indexOf(",") + 1)
            val data = Base64.decode(sub, Base64.DEFAULT)
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
        }
    } catch (e: RuntimeException) {
        e.printStackTrace()
    }
    // Handler.post always queues the call, so delivery is asynchronous even when this function is
    // called on the main thread.
    val handler = Handler(Looper.getMainLooper())
    handler.post {
        notifyBitmap(callback, bitmap)
    }
}

private fun notifyBitmap(callback: ((bitmap: Bitmap?) -> Unit)?, bitmap: Bitmap?) {
    // A null callback drops the result.
    callback ?: return
    callback(bitmap)
}

/**
 * Returns without calling either runnable when the activity is null or inactive. Otherwise it
 * prefetches the encoded bytes and reports success or failure.
 */
fun TouchTileImageView.loadIntoTileView(
    activity: Activity?,
    uri: ImageSource,
    success: Runnable?,
    fail: Runnable?
) {
    val hostActivity = activity ?: return
    if (!hostActivity.isActivityActive()) return

    FrescoHelper.prefetchImagesWithCallback(
        hostActivity,
        uri,
        object : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                // Unfinished results, and results that arrive after the activity has stopped,
                // count as failures.
                if (!dataSource.isFinished || !hostActivity.isActivityActive()) {
                    fail?.run()
                    return
                }

                val reference = dataSource.result
                val source = reference?.get()
                if (reference == null || source == null) {
                    fail?.run()
                    return
                }
                success?.run()
                // The reference moves into PooledBufferSource, whose close releases it, so it is
                // not closed here.
                setImageFile(PooledBufferSource(source, reference))
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                fail?.run()
            }
        }
    )
}

/**
 * A null or inactive activity means nothing happens. A missing controller builder is reported
 * through onError. Images are requested resized to width by height.
 */
fun DraweeTouchTileView.loadDraweeTile(
    activity: Activity?,
    width: Int,
    height: Int,
    info: ImageSource,
    callback: ImageLoadCallback?
) {
    val hostActivity = activity ?: return
    if (!hostActivity.isActivityActive()) return

    val requestOptions = ImageRequestOptions.create()
        .setResizeOptions(ResizeOptions(width, height))

    val builder = FrescoHelper.createControllerBuilder(
        this as View,
        info.imageItems,
        requestOptions,
        null
    )

    if (builder == null) {
        callback?.onError(NullPointerException("builder is null"))
        return
    }

    // The hierarchy draws nothing itself. It only turns image and failure events into callback
    // calls and ignores retry, progress and overlay.
    val draweeHolder = DraweeHolder.create<SettableDraweeHierarchy>(
        object : SettableDraweeHierarchy {
            override fun getTopLevelDrawable(): Drawable {
                return ColorDrawable(Color.TRANSPARENT)
            }

            override fun getBounds(): Rect = getTopLevelDrawable().bounds

            override fun reset() {}
            override fun setControllerOverlay(drawable: Drawable?) {}
            override fun setRetry(throwable: Throwable?) {}
            override fun setFailure(throwable: Throwable?) {
                callback?.onError(throwable)
            }

            override fun setImage(drawable: Drawable?, progress: Float, immediate: Boolean) {
                if (null == drawable) {
                    // A null image is reported as an error with a null throwable.
                    setFailure(null as Throwable?)
                } else {
                    callback?.onDrawableReady(drawable)
                }
            }

            override fun setProgress(progress: Float, immediate: Boolean) {}
        },
        hostActivity
    )
    draweeHolder.setController(builder.build())
    this.setDraweeHolder(draweeHolder)
}
